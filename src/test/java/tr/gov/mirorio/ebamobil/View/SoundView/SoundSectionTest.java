/*
 * Tests of the sound section, opened from the main screen's drawer against EbaStubServer. Setup
 * clears AnasayfaSoundFragment's static channel, caption and order, since statics outlive each
 * test's activity, then waits for the first list and empties the SOUNDARCHIVE table. The tests
 * browse and search through Sections, play a tapped sound on SoundDetailActivity with
 * Robolectric's ShadowMediaPlayer, and download it through the SystemDownloads shadow. open
 * registers the sound's stream with the player shadow before the screen is built and keeps the
 * player shadow in a field, so each player test must call it first.
 */
package tr.gov.mirorio.ebamobil.View.SoundView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;
import static tr.gov.mirorio.ebamobil.View.Sections.texts;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundChannel;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive.SoundArchiveActivity;
import tr.gov.mirorio.ebamobil.View.SystemDownloads;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The sound section, opened from the main screen's drawer, and its player, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class SoundSectionTest {
    /**
     * The unfiltered list in the order the section shows it; position 0 is "Memleketim şiiri",
     * sound 604, and position 1 is "İstiklal Marşı", sound 601.
     */
    static final String ALL = "[Memleketim şiiri, İstiklal Marşı, Keloğlan masalı, Onuncu Yıl Marşı]";
    EBAAnaSayfa main;
    SoundTabFragment section;
    /**
     * Set by the create listener in open, once the screen makes its player.
     */
    ShadowMediaPlayer player;

    @Before
    public void openSection() {
        main = Sections.mainScreen(new Intent());
        AnasayfaSoundFragment.channelId = "";
        AnasayfaSoundFragment.caption = null;
        AnasayfaSoundFragment.order = "";
        section = Sections.open(main, R.id.nav_sounds);
        // The list must have loaded before any test acts on the section.
        assertEquals(ALL, Sections.loadedList(StaticObjectClass.soundMyAdapter, Sound::getTitle));
        StaticObjectClass.db.delete("SOUNDARCHIVE", null, null);
    }

    @Test
    public void theDrawerOpensChannelsAndAGridFilteredByChannelAndWords() throws Exception {
        // "more" still equals ALL: the pull for more adds nothing. The second channel, Müzik,
        // leaves one sound; each query runs on the cleared list, and "sesli, masal" narrows
        // "sesli" to one sound.
        assertEquals("channels [Şiir, Müzik, Hikâye]; list " + ALL + "; more " + ALL + "; Müzik (title Müzik) [Onuncu Yıl Marşı]; "
                        + "cleared " + ALL + "; sesli [Memleketim şiiri, Keloğlan masalı]; sesli, masal [Keloğlan masalı]",
                Sections.browse(StaticObjectClass.soundMyAdapter, SoundChannel::getChannelName, Sound::getTitle,
                        SoundTabFragment.soundTitle, section.searchView, "sesli", "sesli, masal"));
        section.getView().findViewById(R.id.arsivButton).performClick();
        // The class name only is checked; the archive screen itself is not built here.
        assertEquals(SoundArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndOfflineTheGridAsksNothing() {
        Sections.search(section.searchView, "uzay");
        // A search with no match shows the not-found text, which loadedList turns into "nothing".
        assertEquals("nothing", Sections.loadedList(StaticObjectClass.soundMyAdapter, Sound::getTitle));
        TestSupport.goOffline();
        // With the connection gone, notifying the adapter makes the section reload its pages,
        // which must show the no-internet alert.
        StaticObjectClass.soundMyAdapter.notifyDataSetChanged();
        Sections.expectAlert(main.getString(R.string.str_error_no_internet_connection));
    }

    /** The sound at this grid position opened as a tap opens it, its stream known to the player as the media given. */
    private SoundDetailActivity open(int position, ShadowMediaPlayer.MediaInfo media) {
        // Taps in page 1's grid, where the sound list lives.
        Sections.tap(StaticObjectClass.soundMyAdapter.getItem(1).getView().findViewById(R.id.gridview), position);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The player is expected to stream from the "/video/" path of the mp3 address, so the
        // stream is registered under that changed address.
        DataSource stream = DataSource.toDataSource(((Sound) opened.getSerializableExtra("SoundObject")).getMp3Url().replace("/audio/", "/video/"));
        if (media != null) {
            // Known media lets the player shadow prepare and play it; otherwise the IOException
            // makes setting the source fail.
            ShadowMediaPlayer.addMediaInfo(stream, media);
        } else {
            ShadowMediaPlayer.addException(stream, new IOException("404"));
        }
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        SoundDetailActivity screen = Robolectric.buildActivity(SoundDetailActivity.class, opened).setup().get();
        // Idling runs the preparation the screen's setup started.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aTappedSoundStreamsWithPlayPauseSkipsAndTheSeekBar() {
        // 62000 is the stream's length in milliseconds; 0 is the preparation delay.
        SoundDetailActivity screen = open(0, new ShadowMediaPlayer.MediaInfo(62000, 0));
        assertEquals("[Memleketim şiiri, Sesli şiir dinletisi.]", texts(screen, R.id.player_sound_title, R.id.player_sound_caption));
        // Position 0 is sound 604, streamed from the "/video/" path.
        assertEquals(EbaStubServer.baseUrl() + "/media/video/604.mp3", player.getSourceUri().toString());
        Button play = screen.findViewById(R.id.player_play_button);
        View animation = screen.findViewById(R.id.player_image);
        SeekBar seekBar = screen.findViewById(R.id.seekBar);

        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertEquals("durdur", play.getContentDescription());
        // Ten seconds of playback: 10 s shows as "00 . 10", and 62 s, one minute two seconds, as
        // "01 . 02 " with its trailing space.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[00 . 10, 01 . 02 ]", texts(screen, R.id.player_past_time, R.id.player_total_time));
        assertEquals(62000, seekBar.getMax());
        // A 50 ms tolerance covers the looper's timing.
        assertEquals(10000, seekBar.getProgress(), 50);

        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals("çal", play.getContentDescription());
        // A pause at 10000 ms, then forward to 15000 and back to 10000: each skip moves 5000 ms.
        screen.findViewById(R.id.player_forward_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, player.getCurrentPositionRaw(), 50);
        screen.findViewById(R.id.player_backward_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, player.getCurrentPositionRaw(), 50);
        // Calls the listener as a user drag would (fromUser true), so the player seeks to exactly
        // 40000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40000, player.getCurrentPositionRaw());

        play.performClick();
        // From 40000, the 22 s left in the 62000 ms stream end within these 30 s, so playback
        // completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        assertEquals("çal", play.getContentDescription());
        assertEquals(View.GONE, animation.getVisibility());
        // On completion both times go back to "00 . 00".
        assertEquals("[00 . 00, 00 . 00]", texts(screen, R.id.player_past_time, R.id.player_total_time));
        assertFalse(screen.isPlaying);
    }

    @Test
    public void aSoundThatCannotBeStreamedClosesItsScreen() {
        // Position 1 is sound 601; with null the stream throws, and the screen shows a toast and
        // closes.
        SoundDetailActivity screen = open(1, null);
        assertEquals("Ses dosyası bulunamadı", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** Taps download and answers the storage permission request (code 112) as the user does. */
    private static void download(SoundDetailActivity screen, boolean granted) {
        screen.findViewById(R.id.downloadButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // 112 is the request code the screen must use for the storage permission.
        assertEquals(112, asked.requestCode);
        if (granted) {
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // The screen's callback is called directly with one result for the permissions it asked
        // for.
        screen.onRequestPermissionsResult(112, asked.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Once the download has ended, the screen's thread that polls it has ended too. */
    private static void pollingStopped() {
        // Checks every live thread's stack for frames of SoundDetailActivity's nested or anonymous
        // classes, and waits until none is left.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().flatMap(thread -> Arrays.stream(thread.getStackTrace()))
                .noneMatch(frame -> frame.getClassName().startsWith(SoundDetailActivity.class.getName() + "$")));
    }

    @Test
    public void aDownloadedSoundIsArchivedAndSavedInTheSoundFolder() throws Exception {
        SoundDetailActivity screen = open(1, new ShadowMediaPlayer.MediaInfo(62000, 0));
        // Position 1 is sound 601, downloaded with the permission granted.
        download(screen, true);

        ShadowDownloadManager.ShadowRequest request = SystemDownloads.latest();
        assertEquals(EbaStubServer.baseUrl() + "/media/audio/601.mp3", request.getUri().toString());
        // The file goes to "601.mp3" in the "eba_ses" external files folder.
        assertEquals(new File(screen.getExternalFilesDir("eba_ses"), "601.mp3"), new File(request.getDestination().getPath()));
        // The archive row is written when the download is queued, before it has run.
        assertEquals(1, (int) new DataBaseBusiness(screen).getSoundArchiveDatabaseBusiness().IsExistSoundArchive("601"));
        SystemDownloads.running(512, 1024);
        // Half of 1024 bytes shows as "50 / 100".
        waitFor(() -> "[50 / 100]".equals(texts(screen, R.id.content_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_desc).getVisibility());

        assertTrue(SystemDownloads.complete().length() > 0);
        // The progress view hides once the screen has seen the completion.
        waitFor(() -> screen.findViewById(R.id.content_desc).getVisibility() == View.GONE);
        // The polling thread must have ended before the toast is checked.
        pollingStopped();
        assertEquals("İndirme işlemi tamamlanmıştır.", ShadowToast.getTextOfLatestToast());
        // A completed download hides the download button.
        assertEquals(View.GONE, screen.findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void aRefusedOrFailedDownloadLeavesTheDownloadButton() {
        SoundDetailActivity screen = open(0, new ShadowMediaPlayer.MediaInfo(62000, 0));
        ShadowDownloadManager.ShadowRequest before = SystemDownloads.latest();
        download(screen, false);
        assertEquals("İzin verilmediğinden indirme işlemi gerçekleştirilemedi", ShadowToast.getTextOfLatestToast());
        // A refused permission queues nothing: the latest request is still the same object.
        assertSame(before, SystemDownloads.latest());

        download(screen, true);
        // The queued download is marked failed in the shadow.
        SystemDownloads.latest().setStatus(DownloadManager.STATUS_FAILED);
        pollingStopped();
        // The completion broadcast is sent only after polling has stopped, so the screen handles a
        // failed download; the button must stay visible to try again.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloadButton).getVisibility());
    }
}
