/*
 * Seeds the archive table with four videos downloaded 0, 3, 20 and 60 days ago. The test then
 * opens the archive screen the way a user would: drawer, video section, then the archive button.
 * It checks that the today, week and month tabs hold only the videos inside their range and that
 * the random tab holds all of them. Finally it plays the random tab's first video and checks that
 * the player gets the file path under the app's eba_video directory. The stub server must be
 * started before seeding, because the thumbnail addresses are built from its base URL.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.VideoArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Model.Video.VideoArchive;
import tr.gov.mirorio.ebamobil.VideoPlayer.GrayVideoPlayer;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The video archive from the video section's archive button: its tabs by download date, and an archived video played from the device. */
@RunWith(RobolectricTestRunner.class)
public class VideoArchiveTest {

    /**
     * Builds one archived video with a fixed channel, length and description, dates it `daysAgo`
     * days before now, and inserts it as a one-row list.
     */
    private static void archive(VideoArchiveDatabaseBusiness table, String id, String title, int daysAgo) {
        Video video = new Video();
        video.setVideo_id(id);
        video.setTitle(title);
        video.setValue(title + " anlatımı");
        video.setChannelName("Matematik");
        video.setLength("312");
        video.setThumbUrl(EbaStubServer.baseUrl() + "/media/img/video/" + id + ".jpg");
        VideoArchive row = new VideoArchive();
        row.setVideo(video);
        // The `L` keeps the multiplication in long. For 60 days, 60 × 86400000 = 5,184,000,000,
        // which is past the int limit of 2,147,483,647. `Locale.US` keeps the digits independent
        // of the device locale.
        row.setDownloadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        table.InsertVideoArchiveTable(Collections.singletonList(row));
    }

    /**
     * Keeps the rows' order, so callers choose whether to sort.
     */
    private static List<String> ids(List<VideoArchive> rows) {
        List<String> ids = new ArrayList<>();
        for (VideoArchive row : rows) {
            ids.add(row.getVideo().getVideo_id());
        }
        return ids;
    }

    @Test
    public void theTabsListTodayThisWeekThisMonthAndAllAtRandomAndAnArchivedVideoPlaysFromTheDevice() {
        EbaStubServer.start();
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        VideoArchiveDatabaseBusiness table = new DataBaseBusiness(main).getVideoArchiveDatabaseBusiness();
        // The table is cleared first, so rows left by other tests or runs cannot show up in the
        // tabs.
        table.DeleteVideoArchiveTable();
        // The ages are chosen so that each tab's assertion differs: 0 days goes everywhere, 3 days
        // from the week tab on, 20 days from the month tab on, and 60 days only in the random tab.
        archive(table, "201", "Kesirlerle toplama", 0);
        archive(table, "202", "Üslü ifadeler", 3);
        archive(table, "203", "Hücre ve bölünmeler", 20);
        archive(table, "205", "Türev kavramı", 60);

        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_videos, 0);
        // Idling runs the pending fragment transaction, so the archive button exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.arsivButton).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The activity is built from the intent the button actually started, so it receives
        // whatever extras the main screen put in.
        VideoArchiceActivity archive = Robolectric.buildActivity(VideoArchiceActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // `viewPager` is a static field of `VideoArchiveTabFragment`, set while the archive
        // activity starts, and read here after the looper has run.
        PagerAdapter pages = VideoArchiveTabFragment.viewPager.getAdapter();
        assertEquals("[Bugün, Bu Hafta, Bu Ay, Rastgele]", titles(pages).toString());
        // Each page is selected and the looper idled, so every tab's fragment has been created and
        // has run before its list is read.
        for (int i = 0; i < 4; i++) {
            VideoArchiveTabFragment.viewPager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        VideoArchiveTabFragment.MyAdapter tabs = (VideoArchiveTabFragment.MyAdapter) pages;
        // The today tab holds a single video, so its order needs no sorting.
        assertEquals("[201]", ids(((VideoArchiveBugun) tabs.getItem(0)).videoArchives).toString());
        assertEquals("[201, 202]", sorted(ids(((VideoArchiveBuHafta) tabs.getItem(1)).videoArchives)));
        assertEquals("[201, 202, 203]", sorted(ids(((VideoArchiveBuAy) tabs.getItem(2)).videoArchives)));
        VideoArchiveRasgele random = (VideoArchiveRasgele) tabs.getItem(3);
        // The random tab's order changes from run to run, so only its sorted contents are
        // compared.
        assertEquals("[201, 202, 203, 205]", sorted(ids(random.videoArchives)));

        GridView grid = random.gridView;
        // The clicked position is 0, and `played` is read from index 0 of the same list, so the
        // check holds whichever video the shuffle put first.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        VideoArchiveDetail detail = Robolectric.buildActivity(VideoArchiveDetail.class,
                shadowOf(archive).getNextStartedActivity()).setup().get();
        VideoArchive played = random.videoArchives.get(0);
        assertEquals(played.getVideo().getTitle(), ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(detail.getExternalFilesDir("eba_video").getPath() + "/" + played.getVideo().getVideo_id() + ".mp4",
                shadowOf(GrayVideoPlayer.video).getVideoPath());
    }

    /**
     * `String.valueOf` turns a null title into "null" instead of failing.
     */
    private static List<String> titles(PagerAdapter pages) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(String.valueOf(pages.getPageTitle(i)));
        }
        return titles;
    }

    /**
     * Sorts the given list in place; the callers only pass fresh lists from `ids`.
     */
    private static String sorted(List<String> ids) {
        Collections.sort(ids);
        return ids.toString();
    }
}
