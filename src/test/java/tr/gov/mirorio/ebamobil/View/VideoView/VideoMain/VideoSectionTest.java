/*
 * Drives the video section against the stub server. The drawer opens the video tab, whose pager
 * holds the channel list at index 0 and the video grid at index 1. Clicking a grid item opens the
 * detail screen, which loads qualities, plays, changes speed and downloads through the download
 * manager. The `@Before` method resets the static filter fields of the fragments before building
 * the main screen, because static fields outlive each test. Loading runs off the main thread, so
 * the tests wait with `waitFor` instead of asserting right after an action.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.android.material.navigation.NavigationView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.VideoPlayer.GrayVideoPlayer;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive.VideoArchiceActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The video section from the main screen's drawer: channels, the video grid, the player screen and its download. */
@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {
    EBAAnaSayfa main;
    String media;

    @Before
    public void mainScreen() {
        // Every video file address the stub serves starts with this base, and the tests append
        // "<id>/<quality>.mp4" to it.
        media = EbaStubServer.start().baseAddress() + "/media/video/";
        // These static filters otherwise carry over between tests. For example, the search test
        // leaves `level` at "7", which would filter the next test's grid.
        KategorilerVideoFragment.channels = null;
        AnasayfaVideoFragment.channelId = "";
        AnasayfaVideoFragment.caption = new ArrayList<>();
        AnasayfaVideoFragment.level = "";
        AnasayfaVideoFragment.order = "";
        main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        EBAAnaSayfa.ipAddress = "10.0.2.15";
        // Emptying the archive table makes `IsExistVideoArchive` start at 0 for every video in
        // each test.
        new DataBaseBusiness(main).getVideoArchiveDatabaseBusiness().DeleteVideoArchiveTable();
    }

    private AnasayfaVideoFragment openVideos() {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_videos, 0);
        return videoGrid();
    }

    /**
     * Idling runs the pending transactions before the grid fragment is taken from the pager
     * adapter. The wait ends once any videos are present, so callers that need a particular list
     * wait again for it.
     */
    private AnasayfaVideoFragment videoGrid() {
        shadowOf(Looper.getMainLooper()).idle();
        AnasayfaVideoFragment grid = (AnasayfaVideoFragment) StaticObjectClass.videoMyAdapter.getItem(1);
        waitFor(() -> grid.videos != null && grid.videos.size() > 0);
        return grid;
    }

    private static List<String> ids(AnasayfaVideoFragment grid) {
        List<String> ids = new ArrayList<>();
        for (Video video : grid.videos) {
            ids.add(video.getVideo_id());
        }
        return ids;
    }

    /**
     * The layout offers no public way to fire a pull. The listener is read from the private field
     * `mListener` and called with BOTTOM, as a pull up from the bottom would call it. If the field
     * is renamed, this throws `NoSuchFieldException`.
     */
    private static void pullUp(AnasayfaVideoFragment grid) throws Exception {
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipyRefreshLayout layout = grid.view.findViewById(R.id.swipeRefreshLayout);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /**
     * Passes the adapter's own view for the position, so the grid's click listener receives the
     * same arguments a tap would give it. The started intent must target `VideoDetailActivity`,
     * and the screen is built from it.
     */
    private VideoDetailActivity openDetail(AnasayfaVideoFragment grid, int position) {
        grid.gridView.performItemClick(grid.adapter.getView(position, null, grid.gridView), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    /**
     * Counts every alert shown so far in the test whose message matches, so counts only grow as
     * the test goes on.
     */
    private static int alerts(String message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the first row of an unfiltered query, so at least one download must already be queued,
     * or the assertion fails.
     */
    private static DownloadManager.Request queuedDownload(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        cursor.close();
        return ((ShadowDownloadManager) shadowOf(manager)).getRequest(id);
    }

    /**
     * The total is fixed at 1000, so the bytes passed map to tenths: 400 shows as "40 / 100". The
     * status is written after the counts.
     */
    private static void progress(DownloadManager.Request request, int status, long bytes) {
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(bytes);
        shadowOf(request).setStatus(status);
    }

    @Test
    public void theDrawerOpensChannelsAndTheGridFilteredByChannelAndSearchWithTheArchiveButton() throws Exception {
        AnasayfaVideoFragment grid = openVideos();
        waitFor(() -> KategorilerVideoFragment.channels != null && KategorilerVideoFragment.channels.size() == 3);
        // This is the stub's first page in the order the grid keeps.
        assertEquals("[201, 204, 202, 203, 205]", ids(grid).toString());

        // the only page was the last one: pulling up asks for the next, which is empty, and pulling stops
        pullUp(grid);
        waitFor(() -> !grid.view.findViewById(R.id.swipeRefreshLayout).isEnabled());
        assertEquals(5, grid.videos.size());

        VideoTabFragment tab = (VideoTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        ListView channels = ((KategorilerVideoFragment) StaticObjectClass.videoMyAdapter.getItem(0)).listView;
        // Channel row 1 switches the title and moves the pager to the grid page.
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
        assertEquals("Fen Bilimleri", VideoTabFragment.videoTitle.getText().toString());
        assertEquals(1, VideoTabFragment.viewPager.getCurrentItem());
        AnasayfaVideoFragment channelGrid = videoGrid();
        // The exact wait is needed because `videoGrid` returns as soon as any list is present,
        // which may still be the unfiltered one.
        waitFor(() -> ids(channelGrid).toString().equals("[204, 203]"));

        // "7. sınıf" is the grade, the other words search the captions
        tab.searchView.setQuery("gezegen, 7. sınıf", true);
        AnasayfaVideoFragment searched = videoGrid();
        waitFor(() -> ids(searched).toString().equals("[204]"));
        // The grade word has been taken out of the search and stored as `level`.
        assertEquals("7", AnasayfaVideoFragment.level);

        tab.getView().findViewById(R.id.arsivButton).performClick();
        assertEquals(VideoArchiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChannelLinkOpensTheTabOnThatChannelInItsOrder() {
        // This bundle stands in for a link: the tab reads `channel_id` and `order` from its
        // arguments instead of from the drawer.
        Bundle link = new Bundle();
        link.putString("channel_id", "11");
        link.putString("order", "oldest");
        VideoTabFragment tab = new VideoTabFragment();
        tab.setArguments(link);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, tab).addToBackStack(null).commit();
        AnasayfaVideoFragment grid = videoGrid();
        assertEquals("[201, 202]", ids(grid).toString());
    }

    @Test
    public void aVideoPlaysInEachQualityAndSpeedAndIsDownloadedIntoTheArchive() {
        // The count is read before opening, so the wait can require exactly one more view.
        int views = EbaStubServer.viewCount("VIDEO", "204");
        VideoDetailActivity detail = openDetail(openVideos(), 1);
        // Waits for both the three qualities and the counted view, which arrive separately.
        waitFor(() -> detail.qualityNames.size() == 3 && EbaStubServer.viewCount("VIDEO", "204") == views + 1);
        assertEquals("[auto, 720p, 360p]", detail.qualityNames.toString());
        VideoView video = GrayVideoPlayer.video;
        assertEquals(media + "204/auto.mp4", shadowOf(video).getVideoPath());

        // The position is set before the quality change, so the later check at 5000 shows that the
        // switch keeps the position.
        video.seekTo(5000);
        detail.settingsSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(media + "204/360p.mp4", shadowOf(video).getVideoPath());
        assertEquals("360p", detail.settingsText.getText().toString());
        detail.speedSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2x", detail.speedText.getText().toString());
        // The path is unchanged after the speed change, so changing the speed does not reload the
        // video.
        assertEquals(media + "204/360p.mp4", shadowOf(video).getVideoPath());
        assertEquals(5000, video.getCurrentPosition());
        // A one-element array lets the anonymous player record the speed; a plain local variable
        // could not be assigned from inside the class.
        float[] speed = {0};
        // `onPrepared` is called by hand with a player that returns fresh params and records the
        // speed set on it, since the video view's player is not a real one.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public PlaybackParams getPlaybackParams() {
                return new PlaybackParams();
            }

            @Override
            public void setPlaybackParams(PlaybackParams params) {
                speed[0] = params.getSpeed();
            }
        });
        assertEquals(2f, speed[0], 0f);

        // the storage permission is asked for first; the download starts once it is given
        detail.downloadButton.performClick();
        // The request code 112 is the one the answer below must carry to resume the download.
        assertEquals(112, shadowOf(detail).getLastRequestedPermission().requestCode);
        detail.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager.Request download = queuedDownload(detail);
        // The download takes 720p, even though 360p is playing.
        assertEquals(media + "204/720p.mp4", shadowOf(download).getUri().toString());
        assertTrue(shadowOf(download).getDestination().getPath().endsWith("/eba_video/204.mp4"));
        // While the download runs, the button is hidden and nothing is archived yet.
        assertEquals(View.GONE, detail.downloadButton.getVisibility());
        assertEquals(0, detail.getDataBaseBusiness().getVideoArchiveDatabaseBusiness().IsExistVideoArchive("204"));
        progress(download, DownloadManager.STATUS_RUNNING, 400);
        waitFor(() -> detail.contentText.getText().toString().equals("40 / 100"));
        // Only the SUCCESSFUL status brings the toast, the archive row (`IsExistVideoArchive` then
        // returns 1) and the hidden progress bar.
        progress(download, DownloadManager.STATUS_SUCCESSFUL, 1000);
        waitFor(() -> "İndirme işlemi tamamlanmıştır.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> detail.getDataBaseBusiness().getVideoArchiveDatabaseBusiness().IsExistVideoArchive("204") == 1);
        assertEquals(View.GONE, detail.progressBar.getVisibility());

        detail.archiveButton.performClick();
        assertEquals(VideoArchiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadStopsAskingForItsProgress() throws Exception {
        // With the permission granted up front, the click queues the download directly and no
        // permission request happens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoDetailActivity detail = openDetail(openVideos(), 2);
        detail.downloadButton.performClick();
        DownloadManager.Request download = queuedDownload(detail);
        assertTrue(shadowOf(download).getDestination().getPath().endsWith("/eba_video/202.mp4"));
        // The failed status at 300 bytes is still shown once, as "30 / 100".
        progress(download, DownloadManager.STATUS_FAILED, 300);
        waitFor(() -> detail.contentText.getText().toString().equals("30 / 100"));
        // If polling had continued, RUNNING at 900 bytes would show "90 / 100". After 1.2 s of
        // real time and an idle, the text is still "30 / 100".
        progress(download, DownloadManager.STATUS_RUNNING, 900);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30 / 100", detail.contentText.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, detail.getDataBaseBusiness().getVideoArchiveDatabaseBusiness().IsExistVideoArchive("202"));
        assertEquals(View.VISIBLE, detail.downloadButton.getVisibility());
    }

    @Test
    public void offlineNeitherTheNextPageNorTheQualityListIsAskedFor() throws Exception {
        AnasayfaVideoFragment grid = openVideos();
        // With the connection reported missing, the pull must show one no-internet alert and keep
        // the five loaded videos.
        TestSupport.goOffline();
        pullUp(grid);
        String noInternet = main.getString(R.string.str_error_no_internet_connection);
        assertEquals(1, alerts(noInternet));
        assertEquals(5, grid.videos.size());

        int views = EbaStubServer.viewCount("VIDEO", "201");
        VideoDetailActivity detail = openDetail(grid, 0);
        // The count is above one because it includes the alert from the pull as well as those from
        // opening the detail screen.
        assertTrue(alerts(noInternet) > 1);
        shadowOf(Looper.getMainLooper()).idle();
        // No quality list is loaded, the spinner gets no adapter, and no view is counted.
        assertEquals(0, detail.qualityNames.size());
        assertNull(detail.settingsSpinner.getAdapter());
        assertEquals(views, EbaStubServer.viewCount("VIDEO", "201"));
        // the player still gets the video's own address
        assertEquals(grid.videos.get(0).getVideoUrl(), shadowOf(GrayVideoPlayer.video).getVideoPath());

        // back online, the next pull asks for the page again; it is empty, and pulling stops
        TestSupport.goOnline();
        pullUp(grid);
        waitFor(() -> !grid.view.findViewById(R.id.swipeRefreshLayout).isEnabled());
    }
}
