/*
 * Opens the magazine section from the main screen's drawer and checks its channels, search with
 * grade, empty and offline results, and the archive button. Tapping the grid's first item opens
 * the magazine detail screen, whose texts, download, read and delete are checked through Sections,
 * along with a refused download and a screen opened from a notification path. The static
 * openMagazines clears the section's static filters before opening, and MagazineArchiveTest also
 * uses it.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.ebamobil.View.Sections.texts;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.MagazineArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineChannel;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive.MagazineArchiveActivity;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.ebamobil.View.SystemDownloads;
import tr.gov.mirorio.hesap.R;

/** The magazine section from the main screen's drawer, and the magazine screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class MagazineSectionTest {
    /**
     * The full list in server order with no filter; the grid's first item, Bilim Teknik, is
     * magazine 402 below.
     */
    static final String ALL = "[Bilim Teknik, Bilim Çocuk, Sanat Dünyası]";
    EBAAnaSayfa main;
    MagazineTabFragment section;

    /** The magazine section opened from the drawer, with no filter left from before: its grid once loaded. */
    public static GridView openMagazines(EBAAnaSayfa main) {
        // Channel, caption, grade and order are static, so values left by an earlier test would
        // filter the grid and fail the ALL check.
        AnasayfaMagazineFragment.channelId = "";
        AnasayfaMagazineFragment.caption = null;
        AnasayfaMagazineFragment.level = "";
        AnasayfaMagazineFragment.order = "";
        Sections.open(main, R.id.nav_magazines);
        assertEquals(ALL, Sections.loadedList(StaticObjectClass.magazineMyAdapter, Magazine::getName));
        return grid();
    }

    static GridView grid() {
        // The grid sits in the adapter's item at index 1 and is looked up on each call.
        return StaticObjectClass.magazineMyAdapter.getItem(1).getView().findViewById(R.id.gridview);
    }

    @Before
    public void openSection() {
        main = Sections.mainScreen(new Intent());
        openMagazines(main);
        section = (MagazineTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void theDrawerOpensChannelsAndAGridFilteredByChannelWordsAndGrade() throws Exception {
        // Choosing the Sanat channel leaves only Sanat Dünyası; the search bilim matches two
        // titles; adding the 4th grade narrows those to Bilim Çocuk.
        assertEquals("channels [Bilim, Sanat]; list " + ALL + "; more " + ALL + "; Sanat (title Sanat) [Sanat Dünyası]; cleared "
                        + ALL + "; bilim [Bilim Çocuk, Bilim Teknik]; bilim, 4. sınıf [Bilim Çocuk]",
                Sections.browse(StaticObjectClass.magazineMyAdapter, MagazineChannel::getChannelName, Magazine::getName,
                        MagazineTabFragment.magazineTitle, section.searchView, "bilim", "bilim, 4. sınıf"));
        // The archive button starts the archive screen from the main activity.
        section.getView().findViewById(R.id.arsivButton).performClick();
        assertEquals(MagazineArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndOfflineTheGridAsksNothing() {
        Sections.search(section.searchView, "uzaylılar");
        // A query with no match makes loadedList report the word nothing.
        assertEquals("nothing", Sections.loadedList(StaticObjectClass.magazineMyAdapter, Magazine::getName));
        TestSupport.goOffline();
        // Reloading while offline raises the no-connection alert and leaves the grid with no
        // items.
        StaticObjectClass.magazineMyAdapter.notifyDataSetChanged();
        Sections.expectAlert(main.getString(R.string.str_error_no_internet_connection));
        assertEquals(0, grid().getAdapter().getCount());
    }

    private MagazineDetailActivity openFirstMagazine() {
        Sections.tap(grid(), 0);
        // The tap only records an intent, so the detail screen is built from it and gets the
        // tapped magazine as its extra.
        return Robolectric.buildActivity(MagazineDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aMagazineIsDownloadedWithItsProgressReadAndDeleted() throws Exception {
        MagazineDetailActivity detail = openFirstMagazine();
        // The screen itself adds the Yayımcı and Kanal labels in front of the publisher and
        // channel names.
        assertEquals("[Bilim Teknik, Yapay zekâ ve robotik., Nisan 2024, Yayımcı : Bilim Dergileri, Kanal : Bilim]", texts(detail,
                R.id.magazine_title, R.id.txt_detail, R.id.txt_year_month, R.id.txt_publishername, R.id.txt_channel_name));
        MagazineArchiveDatabaseBusiness archive = detail.getDataBaseBusiness().getMagazineArchiveDatabaseBusiness();
        // Same shape as the book summary: the path and saved file, the archive count, the file
        // offered to the reader, the delete prompt, and the state after deletion, all for magazine
        // 402.
        assertEquals("/media/magazine/402.pdf > eba_dergi/402.pdf; archived 1; application/pdf [402.pdf, its size]; "
                        + "Dergiyi silmek istediğinize emin misiniz?; file gone, archived 0, delete hidden",
                Sections.downloadReadDelete(detail, "MAGAZINE", "402", () -> archive.SelectMagazineArchiveTable("402").size()));
    }

    @Test
    public void withoutTheStoragePermissionNothingIsDownloaded() {
        MagazineDetailActivity detail = openFirstMagazine();
        // After a refused permission, no archive row may exist for the first magazine.
        Sections.refuseDownload(detail);
        assertEquals(0, detail.getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().SelectMagazineArchiveTable("402").size());
    }

    @Test
    public void aNotifiedMagazineOpensItsScreen() {
        // The path /dergi/401 brings up Bilim Çocuk, whose title and issue month are read at once.
        MagazineDetailActivity detail = Sections.notified("/dergi/401", MagazineDetailActivity.class);
        assertEquals("[Bilim Çocuk, Mayıs 2024]", texts(detail, R.id.title, R.id.txt_year_month));
    }
}
