/*
 * Shared test steps for sections that page, lose and regain the network, or open a detail pager,
 * built on Sections and the Robolectric main looper. Requests run on AsyncTask's thread pool and
 * post their results to the main looper. So answered waits for the pool to drain and then idles
 * the looper, and the pull helpers wait on the grid's count. secondItemsPages combines a tap,
 * building the detail screen, reading the page on screen, waiting for its picture and swiping, and
 * returns everything it saw as one string.
 */
package tr.gov.mirorio.ebamobil.View;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.hesap.R;

/** The steps of the news and photo tests that the other sections' (Sections) do not take: paging, the network coming back, the detail pager. */
public final class NewsPhotoDriver {
    private NewsPhotoDriver() {
    }

    /**
     * Runs every task already posted to the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every content request sent so far has been answered on it. */
    public static void answered() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool must have no running task and no queued one before results can all have been
        // posted to the main looper.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Then the looper delivers those posted results.
        idle();
    }

    /** The main screen as its openers start it, and its drawer entry tapped. */
    public static EBAAnaSayfa openSection(int drawerItem) {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        Sections.open(main, drawerItem);
        return main;
    }

    /** The main screen opened, the network lost, then the drawer entry tapped: the section says there is no connection. */
    public static void openOffline(int drawerItem) {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        // Going offline after the main screen has opened means only opening the section can raise
        // the alert checked below.
        TestSupport.goOffline();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Sections.open(main, drawerItem);
        // A different latest alert shows that opening the section raised a new one, rather than an
        // old one being seen again.
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        Sections.expectAlert(main.getString(R.string.str_error_no_internet_connection));
    }

    /** A pull while offline stops at once; wifi comes back (the connectivity broadcast sent as Android would) and the user pulls again. */
    public static void pullOfflineThenOnline(SwipyRefreshLayout layout) throws ReflectiveOperationException {
        Sections.pullUp(layout);
        // With no network, the pull must not leave the layout refreshing.
        assertFalse(layout.isRefreshing());
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the app's connectivity receivers run before the second pull, which then finds the
        // network back.
        idle();
        Sections.pullUp(layout);
    }

    /** Pulls up once for each count, each time until the grid holds that many items. */
    public static void pullThrough(SwipyRefreshLayout layout, AdapterView<?> grid, int... counts) throws ReflectiveOperationException {
        for (int count : counts) {
            Sections.pullUp(layout);
            // For example, counts 4 and 5 after a first page of 2 mean two pulls, each waited on
            // until the grid grows.
            waitFor(() -> grid.getCount() == count);
        }
    }

    /**
     * The grid's second item tapped, and the detail screen it starts made from the intent it sent: the texts of the
     * page it shows (its picture loaded at the screen's width), then the caption of the page swiped to after it.
     */
    public static String secondItemsPages(Activity from, AdapterView<?> grid, Class<? extends Activity> screen, int... ids) {
        Sections.tap(grid, 1);
        // Built from the intent the tap recorded, so the detail screen gets the tapped item and
        // its list.
        Activity detail = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.detail_pager);
        View page = shownPage(pager);
        List<String> seen = new ArrayList<>();
        for (int id : ids) {
            seen.add(((TextView) page.findViewById(id)).getText().toString());
        }
        // The picture must end up as a bitmap as wide as the screen's width in pixels.
        showsPicture(page.findViewById(R.id.player_image), detail.getResources().getDisplayMetrics().widthPixels);
        // Index 2 is the page after the tapped second item; jumping there without animation puts
        // it on screen at the next idle.
        pager.setCurrentItem(2, false);
        seen.add("next " + ((TextView) shownPage(pager).findViewById(R.id.caption)).getText());
        return seen.toString();
    }

    /** The page of a pager that is on screen now. */
    private static View shownPage(ViewPager pager) {
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge matches the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Runs the main looper, its clock moving on, until Picasso has put the picture, resized to the width, into the view. */
    private static void showsPicture(ImageView view, int width) {
        // A ten-second real-time limit on the wait.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width)) {
            assertTrue("no picture", System.nanoTime() < end);
            // Moving the looper's clock forward by 100 ms each round lets Picasso's delayed posts
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
