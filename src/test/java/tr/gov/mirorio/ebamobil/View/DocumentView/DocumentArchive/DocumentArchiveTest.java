/*
 * Fills the document archive table with four downloads at different ages and checks how the
 * archive screen's tabs sort them. The rows take their documents from the document section's
 * loaded grid, so openDocuments must run first. Sections.archiveTabs then reads each tab, taps its
 * first item and reports what opened.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.DocumentArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentDetailActivity;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentSectionTest;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.Sections;

/** The document archive, opened from the document section: what was downloaded when, each opening its document. */
@RunWith(RobolectricTestRunner.class)
public class DocumentArchiveTest {

    @Test
    public void theArchiveListsAllTodayThisWeekAndThisMonthEachOpeningTheDocument() {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        GridView grid = DocumentSectionTest.openDocuments(main);
        // Adapter item 1 is the page that holds the grid; its database business gives access to
        // the archive table.
        DocumentArchiveDatabaseBusiness archive = ((BaseFragment) StaticObjectClass.documentMyAdapter.getItem(1))
                .getDataBaseBusiness().getDocumentArchiveDatabaseBusiness();
        // Earlier rows are removed so that only the four inserted below take part.
        for (DocumentArchive row : archive.SelectAllDocumentArchiveTable()) {
            archive.DeleteDocumentArchiveTable(row.getDocument().getId());
        }
        // Ages by grid position, whose order is Üslü, Kesirler, Hücre, Osmanlı. Kesirler at 0 days
        // is Bugün; Üslü at 3 days joins it in Bu Hafta; Hücre at 20 days joins Bu Ay; Osmanlı at
        // 60 days appears only under Tüm.
        int[] daysAgo = {3, 0, 20, 60};
        for (int i = 0; i < daysAgo.length; i++) {
            DocumentArchive row = new DocumentArchive();
            row.setDocument((Document) grid.getAdapter().getItem(i));
            row.setDownloadDate(Sections.daysAgo(daysAgo[i]));
            archive.InsertDocumentArchiveTable(row);
        }

        // Each tab lists its titles, and after ">" comes the document that tapping its first item
        // opens; the tail says the detail screen shows Oku with its delete control.
        assertEquals("Tüm Dokümanlar [Kesirler çalışma kağıdı, Üslü sayılar testi, Hücre sunumu, Osmanlı kuruluş dönemi] > "
                        + "Kesirler çalışma kağıdı; Bugün [Kesirler çalışma kağıdı] > Kesirler çalışma kağıdı; "
                        + "Bu Hafta [Üslü sayılar testi, Kesirler çalışma kağıdı] > Üslü sayılar testi; "
                        + "Bu Ay [Üslü sayılar testi, Kesirler çalışma kağıdı, Hücre sunumu] > Üslü sayılar testi; Oku with delete shown",
                Sections.archiveTabs(main, DocumentArchiveActivity.class, (DocumentArchive a) -> a.getDocument().getDocumentName(),
                        "DocumentObject", Document::getDocumentName, DocumentDetailActivity.class));
    }
}
