package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;
import static tr.gov.mirorio.ebamobil.View.Sections.expectItems;
import static tr.gov.mirorio.ebamobil.View.Sections.items;
import static tr.gov.mirorio.ebamobil.View.Sections.tap;
import static tr.gov.mirorio.ebamobil.View.Sections.texts;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
import tr.gov.mirorio.stub.EbaStubServer;

/** The magazine section from the main screen's drawer, and the magazine screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class MagazineSectionTest {
    static final String ALL = "[Bilim Teknik, Bilim Çocuk, Sanat Dünyası]";
    EBAAnaSayfa main;
    MagazineTabFragment section;

    /** The magazine section opened from the drawer, with no filter left from before. */
    public static MagazineTabFragment openMagazines(EBAAnaSayfa main) {
        AnasayfaMagazineFragment.channelId = "";
        AnasayfaMagazineFragment.caption = null;
        AnasayfaMagazineFragment.level = "";
        AnasayfaMagazineFragment.order = "";
        return Sections.open(main, R.id.nav_magazines);
    }

    @Before
    public void openSection() {
        main = Sections.mainScreen(new Intent());
        section = openMagazines(main);
    }

    private View page(int position) {
        return StaticObjectClass.magazineMyAdapter.getItem(position).getView();
    }

    private GridView grid() {
        return page(1).findViewById(R.id.gridview);
    }

    private void expectMagazines(String names) {
        expectItems(names, () -> items(grid(), Magazine::getName));
    }

    @Test
    public void theDrawerOpensChannelsAndAGridFilteredByChannelWordsAndGrade() throws Exception {
        ListView channels = page(0).findViewById(R.id.listView);
        expectItems("[Bilim, Sanat]", () -> items(channels, MagazineChannel::getChannelName));
        expectMagazines(ALL);
        SwipyRefreshLayout more = page(1).findViewById(R.id.swipeRefreshLayout);
        Sections.pullUp(more);
        waitFor(() -> !more.isEnabled());
        expectMagazines(ALL);

        tap(channels, 1);
        expectMagazines("[Sanat Dünyası]");
        assertEquals("Sanat", MagazineTabFragment.magazineTitle.getText().toString());
        page(0).findViewById(R.id.clear_search_image).performClick();
        expectMagazines(ALL);
        section.searchView.setIconified(false);
        section.searchView.setQuery("bilim, 4 sınıf", true);
        expectMagazines("[Bilim Çocuk]");

        section.getView().findViewById(R.id.arsivButton).performClick();
        assertEquals(MagazineArchiveActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndOfflineTheGridAsksNothing() {
        section.searchView.setIconified(false);
        section.searchView.setQuery("uzaylılar", true);
        waitFor(() -> page(1).findViewById(R.id.notFoundText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid().getVisibility());

        TestSupport.goOffline();
        StaticObjectClass.magazineMyAdapter.notifyDataSetChanged();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.str_error_no_internet_connection)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(0, grid().getAdapter().getCount());
    }

    private MagazineDetailActivity openFirstMagazine() {
        expectMagazines(ALL);
        tap(grid(), 0);
        return Robolectric.buildActivity(MagazineDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aMagazineIsDownloadedWithItsProgressReadAndDeleted() throws Exception {
        MagazineDetailActivity detail = openFirstMagazine();
        assertEquals("[Bilim Teknik, Yapay zekâ ve robotik., Nisan 2024, Yayımcı : Bilim Dergileri, Kanal : Bilim]", texts(detail,
                R.id.magazine_title, R.id.txt_detail, R.id.txt_year_month, R.id.txt_publishername, R.id.txt_channel_name));
        MagazineArchiveDatabaseBusiness archive = detail.getDataBaseBusiness().getMagazineArchiveDatabaseBusiness();
        int views = EbaStubServer.viewCount("MAGAZINE", "402");

        ShadowDownloadManager.ShadowRequest download = Sections.download(detail);
        assertEquals(EbaStubServer.baseUrl() + "/media/magazine/402.pdf", download.getUri().toString());
        assertTrue(download.getDestination().getPath(), download.getDestination().getPath().endsWith("/eba_dergi/402.pdf"));
        assertEquals(1, archive.SelectMagazineArchiveTable("402").size());
        waitFor(() -> EbaStubServer.viewCount("MAGAZINE", "402") == views + 1);
        File pdf = Sections.runDownload(detail);

        Intent viewer = Sections.read(detail);
        assertEquals("application/pdf", viewer.getType());
        assertEquals("[402.pdf, " + pdf.length() + "]", Sections.sharedFile(viewer.getData()));

        assertEquals("Dergiyi silmek istediğinize emin misiniz?", Sections.delete(detail));
        assertFalse(pdf.exists());
        assertEquals(0, archive.SelectMagazineArchiveTable("402").size());
        assertEquals("indir", detail.findViewById(R.id.img_operation).getContentDescription().toString());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsDownloaded() {
        MagazineDetailActivity detail = openFirstMagazine();
        detail.findViewById(R.id.img_operation).performClick();
        Sections.answerStoragePermission(detail, false);
        assertEquals("İzin verilmediğinden indirme işlemi gerçekleştirilemedi", ShadowToast.getTextOfLatestToast());
        assertNull(SystemDownloads.latest());
        assertEquals(0, detail.getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().SelectMagazineArchiveTable("402").size());
    }

    @Test
    public void aNotifiedMagazineOpensItsScreen() {
        Sections.mainScreen(new Intent().putExtra("link", EbaStubServer.baseUrl() + "/dergi/401"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MagazineDetailActivity detail = Robolectric.buildActivity(MagazineDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("[Bilim Çocuk, Mayıs 2024]", texts(detail, R.id.title, R.id.txt_year_month));
    }
}
