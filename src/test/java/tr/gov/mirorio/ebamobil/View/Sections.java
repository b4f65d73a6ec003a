/*
 * Step helpers for the content-section tests, called from each section's test class: mainScreen
 * starts EBAAnaSayfa against EbaStubServer, open picks a drawer item, and the rest act on lists,
 * search bars, detail screens and the archive, then read back what the screen shows. Most helpers
 * return text built from what the screen shows, so one assertEquals can compare a whole user path.
 * The download, read and delete steps share the detail screen's img_operation button, whose role
 * changes as the download moves on, so downloadReadDelete must call them in that order. Every
 * helper runs on the Robolectric main looper and idles it or waits through waitFor wherever the
 * screen answers later.
 */
package tr.gov.mirorio.ebamobil.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/**
 * The steps of the content sections' tests, as the user takes them from the main screen: the drawer, the lists, the
 * search bar, the detail screen's download, read and delete, the archive's tabs.
 */
public final class Sections {
    /**
     * Only static helpers; no instance is made.
     */
    private Sections() {
    }

    /** The main screen as its openers start it, against the stand-in server, with the device's address known. */
    public static EBAAnaSayfa mainScreen(Intent intent) {
        // The server is started before the activity is built, so any request the screen sends
        // while setup() runs has a server to reach.
        EbaStubServer.start();
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class, intent).setup().get();
        // Set after setup(), so only code that reads the static field once the screen has started
        // sees this value.
        EBAAnaSayfa.ipAddress = "10.0.2.15";
        return main;
    }

    /** Opens the drawer item's section on the main screen and returns the section shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(EBAAnaSayfa main, int navItem) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(navItem, 0);
        // The menu action commits a fragment transaction, which runs later on the main looper;
        // idling it first makes findFragmentById return the new section and not the old one or
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Taps the item at the position, as a finger on its row does. */
    public static void tap(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row; the position is also passed as the
        // row id, and the click reaches the list's OnItemClickListener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The items the list's adapter holds, each as the text the function makes of it. */
    @SuppressWarnings("unchecked")
    public static <T> List<String> items(AdapterView<?> list, Function<T, String> text) {
        List<String> items = new ArrayList<>();
        // A list with no adapter yet gives an empty list rather than failing; a wrong T fails with
        // a ClassCastException inside the function.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(text.apply((T) list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Pulls the list up past its bottom: the layout shows its spinner and calls its listener as after the user's drag. */
    public static void pullUp(SwipyRefreshLayout layout) throws ReflectiveOperationException {
        // SwipyRefreshLayout has no public way to fire its listener, so the private field is read;
        // a renamed field throws NoSuchFieldException, and a layout with no listener set throws a
        // NullPointerException at the call.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on before the listener runs, so the section's handler finds the
        // layout in the state a real drag leaves it in.
        layout.setRefreshing(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /** The user answers the screen's request for the storage permission (request code 112), as Android calls back. */
    private static void answerStoragePermission(Activity screen, boolean granted) {
        // The latest permission request the shadow recorded; with no request made this throws a
        // NullPointerException.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Joining with commas makes the check pass only when exactly that one permission was asked
        // for.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, String.join(",", asked));
        if (granted) {
            // Only a granted answer is recorded in the application's shadow, so the screen's later
            // permission checks agree with the answer.
            shadowOf(screen.getApplication()).grantPermissions(asked);
        }
        // Calls the screen's callback with the request code it used itself and one result,
        // matching the single permission checked above.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** The name and size under which the app's FileProvider shares the file of a content URI it gave out. */
    private static String sharedFile(Uri uri) {
        // A null projection asks the provider for its default columns; try-with-resources closes
        // the cursor even when an assertion fails.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read; a file named a.pdf of 2048 bytes gives "[a.pdf, 2048]".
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
        // List.toString joins the texts, so ids for "x" and "y" give "[x, y]".
        return texts.toString();
    }

    /** Taps the detail screen's download button and grants the storage permission it asks for: the download queued. */
    private static ShadowDownloadManager.ShadowRequest download(Activity detail) throws ReflectiveOperationException {
        // FileProvider keeps the folders it read for an authority in a static cache: this test's storage is a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is cleared before the tap, so the provider resolves its roots against this
        // test's directories when the viewer's URI is built later.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The same button starts the download; the tap makes the screen ask for the storage
        // permission, which the next line answers.
        detail.findViewById(R.id.img_operation).performClick();
        answerStoragePermission(detail, true);
        // The request the screen enqueued once the permission came, as the SystemDownloads shadow
        // recorded it.
        return SystemDownloads.latest();
    }

    /** The queued download runs (the screen shows it half done), then completes: the screen offers to read it. */
    private static File runDownload(Activity detail) throws IOException, InterruptedException {
        TextView text = detail.findViewById(R.id.content_text);
        ProgressBar bar = detail.findViewById(R.id.content_desc);
        // 512 of 1024 is half, which the screen must show as "50 / 100".
        SystemDownloads.running(512, 1024);
        waitFor(() -> "50 / 100".equals(text.getText().toString()));
        // The pause lets the polling thread run more passes, so the check below shows the bar
        // holds at 50 rather than being moved by later polls.
        Thread.sleep(100);
        assertEquals("the bar stays at the progress while the screen's polling thread goes on", 50, bar.getProgress());
        File file = SystemDownloads.complete();
        // Both conditions are needed: the button's description turns to "Oku" and the progress
        // text is hidden only once the screen has seen the completion.
        waitFor(() -> "Oku".contentEquals(detail.findViewById(R.id.img_operation).getContentDescription())
                && text.getVisibility() == View.GONE);
        return file;
    }

    /** Taps read: the viewer the screen starts gets the file through the app's FileProvider, with read access. */
    private static Intent read(Activity detail) {
        detail.findViewById(R.id.img_operation).performClick();
        // getNextStartedActivity removes the intent it returns; if the tap started nothing it is
        // null and the next line fails.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("tr.gov.mirorio.hesap.provider", viewer.getData().getAuthority());
        // Masking keeps only the read-grant bit, so other flags on the intent do not change the
        // result.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return viewer;
    }

    /** Taps delete and answers yes: the question asked. */
    private static String delete(Activity detail) {
        detail.findViewById(R.id.img_delete_operation).performClick();
        // The message is read before the positive button closes the dialog.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        String asked = shadowOf(question).getMessage().toString();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work the positive button posts to the main looper has run before the caller checks the
        // file and the archive.
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /**
     * The archive screen the section's archive button opens, tab by tab: "title [names of its items] > name on the
     * screen its first item opens" (the item's name read by archived, the opened one's, the extra under key, by
     * opened), then how the detail screen of the last tab's first item opens: "read" with delete shown for an archived one.
     */
    @SuppressWarnings("unchecked")
    public static <A, T> String archiveTabs(EBAAnaSayfa main, Class<? extends FragmentActivity> screen, Function<A, String> archived,
                                            String key, Function<T, String> opened, Class<? extends Activity> detail) {
        main.findViewById(R.id.arsivButton).performClick();
        // The archive button's intent is built into a real activity, since the main screen's start
        // is only recorded by its shadow.
        FragmentActivity archive = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = archive.findViewById(R.id.viewpager);
        // The pager's adapter is a FragmentPagerAdapter, whose titles and fragments are read tab
        // by tab.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        List<String> shown = new ArrayList<>();
        // Holds the grid of the last tab visited; with zero tabs it stays null and the tap after
        // the loop throws.
        GridView grid = null;
        for (int i = 0; i < tabs.getCount(); i++) {
            pager.setCurrentItem(i);
            // Selecting the page and idling lets the tab's fragment create its view before its
            // grid is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            grid = tabs.getItem(i).getView().findViewById(R.id.gridview);
            tap(grid, 0);
            Intent started = shadowOf(archive).getNextStartedActivity();
            // Each entry reads like "title [a, b] > a": the tab's title, its items through
            // archived, and the extra under key through opened; the cast to T is unchecked.
            shown.add(tabs.getPageTitle(i) + " " + items(grid, archived) + " > " + opened.apply((T) started.getSerializableExtra(key)));
        }
        // The tap is repeated because the loop consumed the earlier started intent; this one is
        // built into the detail screen.
        tap(grid, 0);
        Activity opens = Robolectric.buildActivity(detail, shadowOf(archive).getNextStartedActivity()).setup().get();
        // The detail screen's state reads as its button's content description and whether its
        // delete button is shown.
        shown.add(opens.findViewById(R.id.img_operation).getContentDescription() + " with delete "
                + (opens.findViewById(R.id.img_delete_operation).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        return String.join("; ", shown);
    }

    /** A download date as the detail screens store it, the given number of days before now. */
    public static String daysAgo(int days) {
        // The L suffix makes the product long: 3 days gives 259,200,000 ms back, while 25 days,
        // 2,160,000,000 ms, would overflow an int; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Types the query into a section's search bar and sends it. */
    public static void search(SearchView bar, String query) {
        // Expands the bar as a tap on its icon does; the true flag then makes setQuery submit the
        // text to the bar's query listener.
        bar.setIconified(false);
        bar.setQuery(query, true);
    }

    /** Waits until the latest alert says the message. */
    public static void expectAlert(String message) {
        // The null check comes first since no alert may be shown yet; a different latest message
        // keeps waitFor waiting rather than failing at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /** Taps download and refuses the storage permission: the screen says so and downloads nothing. */
    public static void refuseDownload(Activity detail) {
        // The request before the tap is kept so the check below can prove no new one was queued.
        ShadowDownloadManager.ShadowRequest before = SystemDownloads.latest();
        detail.findViewById(R.id.img_operation).performClick();
        answerStoragePermission(detail, false);
        assertEquals("İzin verilmediğinden indirme işlemi gerçekleştirilemedi", ShadowToast.getTextOfLatestToast());
        // assertSame passes only when the latest request is the very same object, so even an
        // identical new request fails.
        assertSame(before, SystemDownloads.latest());
    }

    /** The detail screen a notification about the content at the path (e.g. "/dergi/401") opens via the main screen. */
    public static <T extends Activity> T notified(String path, Class<T> screen) {
        // The notification's address goes in the "link" extra of the main screen's opening intent.
        mainScreen(new Intent().putExtra("link", EbaStubServer.baseUrl() + path));
        // The main screen starts the detail screen later, so the application's started intents are
        // peeked, without removing them, until one appears.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The names the section's list page shows once its answer has come, or "nothing" when it says none was found. */
    public static <T> String loadedList(FragmentPagerAdapter pages, Function<T, String> name) {
        // Page 1 is taken as the list page; the view is looked up anew on each call rather than
        // kept.
        Supplier<View> page = () -> pages.getItem(1).getView();
        Supplier<Boolean> none = () -> page.get().findViewById(R.id.notFoundText).getVisibility() == View.VISIBLE;
        // Waits until the grid holds items or the not-found text shows, whichever comes first; the
        // grid must already have an adapter.
        waitFor(() -> ((GridView) page.get().findViewById(R.id.gridview)).getAdapter().getCount() > 0 || none.get());
        // The not-found text is checked first, so a visible notice gives "nothing" even if the
        // grid still holds earlier items.
        return none.get() ? "nothing" : String.valueOf(items(page.get().findViewById(R.id.gridview), name));
    }

    /**
     * What a section with channels (page 0) and a list (page 1) shows as the user goes through it: its channels, its
     * list, the list after a pull for more, after a tap on the second channel (with the section's title), after
     * clearing the channel, and after each search.
     */
    @SuppressWarnings("unchecked")
    public static <C, T> String browse(FragmentPagerAdapter pages, Function<C, String> channelName, Function<T, String> name,
                                       TextView title, SearchView bar, String... queries) throws ReflectiveOperationException {
        // Page 0's ListView holds the channels.
        ListView channels = pages.getItem(0).getView().findViewById(R.id.listView);
        // The channels load after the page opens, so the first reads wait for at least one.
        waitFor(() -> channels.getAdapter().getCount() > 0);
        List<String> steps = new ArrayList<>();
        steps.add("channels " + items(channels, channelName));
        steps.add("list " + loadedList(pages, name));
        SwipyRefreshLayout more = pages.getItem(1).getView().findViewById(R.id.swipeRefreshLayout);
        // Fires the bottom refresh as a drag would; the section's handler loads the next items.
        pullUp(more);
        // The layout being disabled is taken as the sign that the load for more has ended.
        waitFor(() -> !more.isEnabled());
        steps.add("more " + loadedList(pages, name));
        // The second channel's name is read before the tap, so the step can be labelled with it.
        String second = channelName.apply((C) channels.getAdapter().getItem(1));
        tap(channels, 1);
        // The title view is read after the tap, so the step shows the title the channel set.
        steps.add(second + " (title " + title.getText() + ") " + loadedList(pages, name));
        // The clear button on the channels page drops the chosen channel, so the list returns to
        // the unfiltered one.
        pages.getItem(0).getView().findViewById(R.id.clear_search_image).performClick();
        steps.add("cleared " + loadedList(pages, name));
        // Queries run in the given order on the same section, each logged with the list it leaves.
        for (String query : queries) {
            search(bar, query);
            steps.add(query + " " + loadedList(pages, name));
        }
        return String.join("; ", steps);
    }

    /**
     * The user downloads the detail screen's content (its view count of the type goes up once), reads it and deletes
     * it: what was seen, as "address > stored file; archived rows; viewer's type and shared file; question asked;
     * what is left".
     */
    public static String downloadReadDelete(Activity detail, String type, String id, IntSupplier archived) throws Exception {
        // The server's view count is read before the tap, so the wait below needs exactly one more
        // view.
        int views = EbaStubServer.viewCount(type, id);
        ShadowDownloadManager.ShadowRequest download = download(detail);
        // The request's destination URI gives the file the download manager writes to.
        File stored = new File(download.getDestination().getPath());
        List<String> seen = new ArrayList<>();
        // Logged as the requested path, then the stored file's folder and name.
        seen.add(download.getUri().getPath() + " > " + stored.getParentFile().getName() + "/" + stored.getName());
        // Rows the archive holds once the download is queued, before it has run.
        seen.add("archived " + archived.getAsInt());
        waitFor(() -> EbaStubServer.viewCount(type, id) == views + 1);
        File file = runDownload(detail);
        Intent viewer = read(detail);
        // The file's length is replaced by "its size", so "[a.pdf, 2048]" becomes "[a.pdf, its
        // size]" and the expected text does not depend on the content's bytes.
        seen.add(viewer.getType() + " " + sharedFile(viewer.getData()).replace(String.valueOf(file.length()), "its size"));
        seen.add(delete(detail));
        // After delete: whether the file and the archived rows are still there, and whether delete
        // is still offered.
        seen.add((file.exists() ? "file kept" : "file gone") + ", archived " + archived.getAsInt() + ", delete "
                + (detail.findViewById(R.id.img_delete_operation).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        return String.join("; ", seen);
    }
}
