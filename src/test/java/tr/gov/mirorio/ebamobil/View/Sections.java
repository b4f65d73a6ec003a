package tr.gov.mirorio.ebamobil.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The steps of the content sections' tests: the main screen, its drawer, taps in lists and the pull for more. */
public final class Sections {
    private Sections() {
    }

    /** The main screen as its openers start it, against the stand-in server, with the device's address known. */
    public static EBAAnaSayfa mainScreen(Intent intent) {
        EbaStubServer.start();
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class, intent).setup().get();
        EBAAnaSayfa.ipAddress = "10.0.2.15";
        return main;
    }

    /** Opens the drawer item's section on the main screen and returns the section shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(EBAAnaSayfa main, int navItem) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(navItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Taps the item at the position, as a finger on its row does. */
    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The items the list's adapter holds, each as the text the function makes of it. */
    @SuppressWarnings("unchecked")
    public static <T> List<String> items(AdapterView<?> list, Function<T, String> text) {
        List<String> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(text.apply((T) list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Pulls the list up past its bottom: the layout calls its listener as after the user's drag. */
    public static void pullUp(SwipyRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /** Waits until the items read as expected (the answers of the service arrive on the main thread). */
    public static void expectItems(String expected, Supplier<List<String>> items) {
        try {
            waitFor(() -> expected.equals(String.valueOf(items.get())));
        } catch (AssertionError timedOut) {
            assertEquals(expected, String.valueOf(items.get()));
        }
    }

    /** The user answers the screen's request for the storage permission (request code 112), as Android calls back. */
    public static void answerStoragePermission(Activity screen, boolean granted) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, String.join(",", asked));
        if (granted) {
            shadowOf(screen.getApplication()).grantPermissions(asked);
        }
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** The name and size under which the app's FileProvider shares the file of a content URI it gave out. */
    public static String sharedFile(Uri uri) {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            return "[" + row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + ", "
                    + row.getLong(row.getColumnIndex(OpenableColumns.SIZE)) + "]";
        }
    }

    /** The texts of the screen's text views, in the order of the ids. */
    public static String texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts.toString();
    }

    /** Taps the detail screen's download button and grants the storage permission it asks for: the download queued. */
    public static ShadowDownloadManager.ShadowRequest download(Activity detail) {
        detail.findViewById(R.id.img_operation).performClick();
        answerStoragePermission(detail, true);
        return SystemDownloads.latest();
    }

    /** The queued download runs (the screen shows it half done), then completes: the screen offers to read it. */
    public static File runDownload(Activity detail) throws IOException {
        TextView text = detail.findViewById(R.id.content_text);
        ProgressBar bar = detail.findViewById(R.id.content_desc);
        SystemDownloads.running(512, 1024);
        waitFor(() -> "50 / 100".equals(text.getText().toString()) && bar.getProgress() == 50);
        File file = SystemDownloads.complete();
        waitFor(() -> "Oku".contentEquals(detail.findViewById(R.id.img_operation).getContentDescription())
                && text.getVisibility() == View.GONE);
        return file;
    }

    /** Taps read: the viewer the screen starts gets the file through the app's FileProvider, with read access. */
    public static Intent read(Activity detail) {
        detail.findViewById(R.id.img_operation).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("tr.gov.mirorio.hesap.provider", viewer.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return viewer;
    }

    /** Taps delete and answers yes: the question asked. */
    public static String delete(Activity detail) {
        detail.findViewById(R.id.img_delete_operation).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        String asked = shadowOf(question).getMessage().toString();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /**
     * Each tab of an archive screen as "title [names of its items] > name on the screen its first item opens", the
     * item's name read by archived, the opened one's (the intent's extra under key) by opened.
     */
    @SuppressWarnings("unchecked")
    public static <A, T> String archiveTabs(FragmentActivity archive, Function<A, String> archived, String key,
                                            Function<T, String> opened) {
        ViewPager pager = archive.findViewById(R.id.viewpager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = tabs.getItem(i).getView().findViewById(R.id.gridview);
            String line = tabs.getPageTitle(i) + " " + items(grid, archived);
            if (grid.getAdapter().getCount() > 0) {
                tap(grid, 0);
                Intent started = shadowOf(archive).getNextStartedActivity();
                line += " > " + opened.apply((T) started.getSerializableExtra(key));
            }
            shown.add(line);
        }
        return String.join("; ", shown);
    }

    /** A download date as the detail screens store it, the given number of days before now. */
    public static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }
}
