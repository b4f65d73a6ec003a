/*
 * Opens the document section from the main screen's drawer and checks browsing, searching, the
 * offline grid, the detail screen's download, open and delete cycle, a refused storage permission,
 * and a notified link. The SystemDownloads shadow handles downloads for the detail screen.
 * openDocuments and grid are public or package-level so DocumentArchiveTest can start from the
 * same loaded grid. AnasayfaDocumentFragment keeps its filters in static fields, so they are reset
 * before each opening.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.ebamobil.View.Sections.tap;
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
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.DocumentArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentChannel;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive.DocumentArchiveActivity;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.ebamobil.View.SystemDownloads;
import tr.gov.mirorio.hesap.R;

/** The document section from the main screen's drawer, and the document screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class DocumentSectionTest {
    /**
     * Titles in the order an unfiltered load fills the grid; the other assertions rely on this
     * order.
     */
    public static final String ALL = "[Üslü sayılar testi, Kesirler çalışma kağıdı, Hücre sunumu, Osmanlı kuruluş dönemi]";
    EBAAnaSayfa main;
    DocumentTabFragment section;

    /** The document section opened from the drawer, with no filter left from before: its grid once loaded. */
    public static GridView openDocuments(EBAAnaSayfa main) {
        // These static filters survive from earlier tests and would narrow the list if left set.
        AnasayfaDocumentFragment.channelId = "";
        AnasayfaDocumentFragment.name = null;
        AnasayfaDocumentFragment.format = "";
        AnasayfaDocumentFragment.order = "";
        Sections.open(main, R.id.nav_documents);
        // Waits until the unfiltered list has loaded before handing back the grid.
        assertEquals(ALL, Sections.loadedList(StaticObjectClass.documentMyAdapter, Document::getDocumentName));
        return grid();
    }

    static GridView grid() {
        // Item 1 of the adapter is the page that holds the grid; its view exists only once that
        // page has been created, which openDocuments waits for.
        return StaticObjectClass.documentMyAdapter.getItem(1).getView().findViewById(R.id.gridview);
    }

    @Before
    public void openSection() {
        main = Sections.mainScreen(new Intent());
        openDocuments(main);
        section = (DocumentTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void theDrawerOpensChannelsAndAGridFilteredByChannelWordsAndGrade() throws Exception {
        // One string traces the whole walk: the channel list; the first page; "more", which adds
        // nothing; picking Sunumlar, which also sets the title; clearing back to all four; a word
        // search; and the word plus a grade, which leaves one document.
        assertEquals("channels [Çalışma Kağıtları, Sunumlar]; list " + ALL + "; more " + ALL
                        + "; Sunumlar (title Sunumlar) [Hücre sunumu, Osmanlı kuruluş dönemi]; cleared " + ALL
                        + "; matematik [Üslü sayılar testi, Kesirler çalışma kağıdı]; matematik 5. sınıf [Kesirler çalışma kağıdı]",
                Sections.browse(StaticObjectClass.documentMyAdapter, DocumentChannel::getChannelName, Document::getDocumentName,
                        DocumentTabFragment.documentTitle, section.searchView, "matematik", "matematik 5. sınıf"));
        section.getView().findViewById(R.id.arsivButton).performClick();
        assertEquals(DocumentArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndOfflineTheGridAsksNothing() {
        // A search with no matches reports "nothing" instead of an empty list.
        Sections.search(section.searchView, "uzaylılar");
        assertEquals("nothing", Sections.loadedList(StaticObjectClass.documentMyAdapter, Document::getDocumentName));
        TestSupport.goOffline();
        // Refreshing while offline must raise the no-connection alert and leave the grid empty,
        // with no request made.
        StaticObjectClass.documentMyAdapter.notifyDataSetChanged();
        Sections.expectAlert(main.getString(R.string.str_error_no_internet_connection));
        assertEquals(0, grid().getAdapter().getCount());
    }

    private DocumentDetailActivity openWorksheet() {
        // Position 1 holds Kesirler çalışma kağıdı, per ALL, which the detail assertions expect.
        tap(grid(), 1);
        return Robolectric.buildActivity(DocumentDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDocumentIsDownloadedUnderTheExtensionOfItsAddressOpenedAndDeleted() throws Exception {
        DocumentDetailActivity detail = openWorksheet();
        assertEquals("[Kesirler çalışma kağıdı, Kesirlerle dört işlem alıştırmaları., Doküman Tipi: word, Kanal: Çalışma Kağıtları]",
                texts(detail, R.id.document_title, R.id.txt_detail, R.id.txt_year_month, R.id.txt_channel_name));
        DocumentArchiveDatabaseBusiness archive = detail.getDataBaseBusiness().getDocumentArchiveDatabaseBusiness();
        assertEquals("/media/document/501.docx > eba_dokuman/501.docx; archived 1; application/* [501.docx, its size]; "
                        + "Dokümanı silmek istediğinize emin misiniz?; file gone, archived 0, delete hidden",
                Sections.downloadReadDelete(detail, "DOCUMENT", "501", () -> archive.SelectDocumentArchiveTable("501").size()));
    }

    @Test
    public void withoutTheStoragePermissionNothingIsDownloaded() {
        DocumentDetailActivity detail = openWorksheet();
        // The storage permission is refused, so no download starts and no archive row may appear.
        Sections.refuseDownload(detail);
        assertEquals(0, detail.getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().SelectDocumentArchiveTable("501").size());
    }

    @Test
    public void aNotifiedDocumentOpensItsScreen() {
        // The notified link's trailing number picks the document, here the powerpoint one.
        DocumentDetailActivity detail = Sections.notified("/dokuman/504", DocumentDetailActivity.class);
        assertEquals("[Osmanlı kuruluş dönemi, Doküman Tipi: powerpoint]", texts(detail, R.id.title, R.id.txt_year_month));
    }
}
