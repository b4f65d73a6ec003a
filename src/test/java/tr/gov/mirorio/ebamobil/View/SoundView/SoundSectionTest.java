package tr.gov.mirorio.ebamobil.View.SoundView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive.SoundArchiveActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The sound section, opened from the main screen's drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SoundSectionTest {
    EBAAnaSayfa main;
    SoundTabFragment section;
    ShadowMediaPlayer player;

    @Before
    public void openSoundSection() {
        EbaStubServer.start();
        KategorilerSoundFragment.channels = null;
        AnasayfaSoundFragment.channelId = "";
        AnasayfaSoundFragment.caption = new ArrayList<>();
        AnasayfaSoundFragment.order = "";
        main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_sounds, 0);
        shadowOf(Looper.getMainLooper()).idle();
        section = (SoundTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    static AnasayfaSoundFragment soundList() {
        return (AnasayfaSoundFragment) StaticObjectClass.soundMyAdapter.getItem(1);
    }

    /** The titles of the grid once its answer has come: count of them. */
    static List<String> listed(int count) {
        waitFor(() -> soundList().adapter != null && soundList().adapter.getCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(((Sound) soundList().adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** A pull-up at the grid's end, as the refresh layout hands it on when its spinner has settled. */
    private void pullUp(SwipyRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Test
    public void channelsNarrowTheSoundsAndSearchWordsNarrowThemFurther() throws Exception {
        assertEquals("[Memleketim şiiri, İstiklal Marşı, Keloğlan masalı, Onuncu Yıl Marşı]", listed(4).toString());

        ListView channels = StaticObjectClass.soundMyAdapter.getItem(0).getView().findViewById(R.id.listView);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Memleketim şiiri, İstiklal Marşı]", listed(2).toString());
        assertEquals("Şiir", SoundTabFragment.soundTitle.getText().toString());

        section.searchView.setQuery("memleketim,", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Memleketim şiiri]", listed(1).toString());

        SwipyRefreshLayout refresh = soundList().getView().findViewById(R.id.swipeRefreshLayout);
        pullUp(refresh);
        waitFor(() -> !refresh.isEnabled());
        assertEquals("[Memleketim şiiri]", listed(1).toString());

        main.findViewById(R.id.arsivButton).performClick();
        assertEquals(SoundArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        listed(4);
        section.searchView.setQuery("uzay gemisi", true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView notFound = soundList().getView().findViewById(R.id.notFoundText);
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, soundList().getView().findViewById(R.id.gridview).getVisibility());
    }

    /** The sound at this grid position opened as the tap does, its stream known to the player as the given media. */
    private SoundDetailActivity play(int position, ShadowMediaPlayer.MediaInfo media) {
        listed(4);
        GridView grid = soundList().getView().findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        String stream = ((Sound) opened.getSerializableExtra("SoundObject")).getMp3Url().replace("/audio/", "/video/");
        if (media != null) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), media);
        } else {
            ShadowMediaPlayer.addException(DataSource.toDataSource(stream), new IOException("404"));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.player = shadow);
        SoundDetailActivity screen = Robolectric.buildActivity(SoundDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedSoundStreamsWithPlayPauseSkipsAndTheSeekBar() {
        SoundDetailActivity screen = play(0, new ShadowMediaPlayer.MediaInfo(62000, 0));
        assertEquals("Memleketim şiiri", text(screen, R.id.player_sound_title));
        assertEquals("Sesli şiir dinletisi.", text(screen, R.id.player_sound_caption));
        assertEquals(EbaStubServer.baseUrl() + "/media/video/604.mp3", player.getSourceUri().toString());
        Button play = screen.findViewById(R.id.player_play_button);
        View animation = screen.findViewById(R.id.player_image);

        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertEquals("durdur", play.getContentDescription());
        assertEquals("01 . 02 ", text(screen, R.id.player_total_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00 . 10", text(screen, R.id.player_past_time));
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        assertEquals(62000, seekBar.getMax());
        assertEquals(10000, seekBar.getProgress(), 50);

        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals("çal", play.getContentDescription());

        screen.findViewById(R.id.player_forward_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, player.getCurrentPositionRaw(), 50);
        screen.findViewById(R.id.player_backward_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, player.getCurrentPositionRaw(), 50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40000, player.getCurrentPositionRaw());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        assertEquals("çal", play.getContentDescription());
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals("00 . 00", text(screen, R.id.player_total_time));
        assertFalse(screen.isPlaying);
    }

    @Test
    public void aSoundThatCannotBeStreamedClosesItsScreen() {
        SoundDetailActivity screen = play(1, null);
        assertEquals("Ses dosyası bulunamadı", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** Taps the download button and answers the storage permission request as the user does. */
    private void download(SoundDetailActivity screen, int answer) {
        screen.findViewById(R.id.downloadButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(112, asked.requestCode);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        screen.onRequestPermissionsResult(112, asked.requestedPermissions, new int[]{answer});
    }

    /** The download that the screen queued, the way the system's download service reports it. */
    private static ShadowDownloadManager.ShadowRequest queued(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return shadowOf(shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))));
    }

    /** The download service ends the download with this status; the screen's polling then stops posting. */
    private static void finished(ShadowDownloadManager.ShadowRequest request, int status) throws InterruptedException {
        request.setStatus(status);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void aDownloadedSoundIsArchivedCountedAndSavedInTheSoundFolder() throws Exception {
        StaticObjectClass.db.delete("SOUNDARCHIVE", null, null);
        SoundDetailActivity screen = play(1, new ShadowMediaPlayer.MediaInfo(62000, 0));
        int views = EbaStubServer.viewCount("AUDIO", "601");
        download(screen, PackageManager.PERMISSION_GRANTED);

        ShadowDownloadManager.ShadowRequest request = queued(screen);
        assertEquals(EbaStubServer.baseUrl() + "/media/audio/601.mp3", request.getUri().toString());
        File file = new File(request.getDestination().getPath());
        assertEquals(new File(screen.getExternalFilesDir("eba_ses"), "601.mp3"), file);
        assertEquals(1, (int) new DataBaseBusiness(screen).getSoundArchiveDatabaseBusiness().IsExistSoundArchive("601"));
        waitFor(() -> EbaStubServer.viewCount("AUDIO", "601") == views + 1);
        waitFor(() -> "0 / 100".equals(text(screen, R.id.content_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_desc).getVisibility());

        finished(request, DownloadManager.STATUS_SUCCESSFUL);
        file.getParentFile().mkdirs();
        file.createNewFile();
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("İndirme işlemi tamamlanmıştır.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void aRefusedOrFailedDownloadLeavesTheDownloadButton() throws Exception {
        StaticObjectClass.db.delete("SOUNDARCHIVE", null, null);
        SoundDetailActivity screen = play(0, new ShadowMediaPlayer.MediaInfo(62000, 0));
        download(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("İzin verilmediğinden indirme işlemi gerçekleştirilemedi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        download(screen, PackageManager.PERMISSION_GRANTED);
        finished(queued(screen), DownloadManager.STATUS_FAILED);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloadButton).getVisibility());
    }
}
