/*
 * Starts EbaStubServer, then repeatedly builds the activity named by the current intent and moves
 * on to whatever that activity starts, beginning with the launch intent. The last activity reached
 * is the one printed and drawn. Each printed line starts with "START" so it stands apart from
 * other test output.
 */
package tr.gov.mirorio.hesap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import tr.gov.mirorio.stub.EbaStubServer;

/**
 * The start command (README), not a test: starts the app as Android would, under Robolectric, follows the
 * launcher activity to the screen that opens and prints what that screen shows, with a PNG of it. The stand-in
 * server of the EBA web services (stubs/server) is started in-process first, so the app's service calls are answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("START stand-in server " + EbaStubServer.start().baseAddress());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The loop ends when an activity starts nothing. The activity built last is then the
        // screen that is shown.
        while (intent != null) {
            System.out.println("START activity " + intent.getComponent().getClassName());
            // The class comes from the intent's component name by reflection. asSubclass fails
            // unless it is an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Moves the main looper's clock ahead by 500 ms, so tasks posted with a delay up to
            // that long, such as a timed start of the next screen, run before the next intent is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw produce
        // real pixels rather than an empty image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screenshot " + png.getPath() + " " + root.getWidth() + "x" + root.getHeight());
    }

    /**
     * Walks the tree depth-first, adding two spaces of indent per level. A view that is not
     * VISIBLE is skipped together with all its children. A WebView reports its last loaded URL,
     * and a TextView is printed only when it has text.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("START " + indent + "WebView url=" + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("START " + indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
