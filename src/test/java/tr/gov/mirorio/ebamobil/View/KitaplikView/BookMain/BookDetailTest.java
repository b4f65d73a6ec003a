/*
 * Drives the book detail screen under Robolectric, with SystemDownloads standing in for the
 * system's download service. Each test reaches a BookDetailActivity in one of two ways: from the
 * first cell of the book section's grid, or from a notification path. The download test hands the
 * screen to Sections.downloadReadDelete and compares the one-line summary it returns. The
 * permission test checks that a refused download leaves no archive row for book 304. The
 * notification test checks that back starts the archive screen.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;
import static tr.gov.mirorio.ebamobil.View.Sections.texts;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.BookArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.ebamobil.View.SystemDownloads;
import tr.gov.mirorio.hesap.R;

/** The book screen: the book fetched, its PDF downloaded, read and deleted, against the stand-in server and the system's downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class BookDetailTest {
    /**
     * The text views whose contents texts() joins in this order, so the asserted lists run from
     * title to school type.
     */
    static final int[] DETAILS = {R.id.title, R.id.txt_classLevel, R.id.txt_bookType, R.id.txt_publishername, R.id.txt_schoolType};

    /** The book screen the first book of the section's grid opens, once its book has come. */
    private static BookDetailActivity openFirstBook() {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        Sections.tap(BookSectionTest.openBooks(main), 0);
        // The grid tap only records an intent on the main screen's shadow, so the detail activity
        // is built by hand from that intent and receives the extras the tap put in.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The book arrives asynchronously and the title view renders as "[]" until it does, so
        // returning earlier would let the first assertion read empty views.
        waitFor(() -> !texts(detail, R.id.title).equals("[]"));
        return detail;
    }

    @Test
    public void aBookIsDownloadedWithItsProgressReadAndDeletedAndBackClosesIt() throws Exception {
        BookDetailActivity detail = openFirstBook();
        assertEquals("[Nasreddin Hoca Fıkraları, Genel, Ders Kitabı, Kültür Yayınları, Genel]", texts(detail, DETAILS));
        BookArchiveDatabaseBusiness archive = detail.getDataBaseBusiness().getBookArchiveDatabaseBusiness();
        // The summary holds, in order: the requested path and the saved file, the archive row
        // count after the download, the type and file offered to the reader, the delete prompt,
        // and the state after deletion.
        assertEquals("/media/book/304.pdf > eba_kitap/304.pdf; archived 1; application/pdf [304.pdf, its size]; "
                        + "Kitabı silmek istediğinize emin misiniz?; file gone, archived 0, delete hidden",
                Sections.downloadReadDelete(detail, "EBOOK", "304", () -> archive.SelectBookArchiveTable("304").size()));
        // Clears anything started while reading, so the null check below sees only what the back
        // press starts.
        shadowOf(detail).clearNextStartedActivities();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsDownloaded() {
        BookDetailActivity detail = openFirstBook();
        Sections.refuseDownload(detail);
        assertEquals(0, detail.getDataBaseBusiness().getBookArchiveDatabaseBusiness().SelectBookArchiveTable("304").size());
    }

    @Test
    public void aNotifiedBookOpensItsScreenWhoseBackOpensTheArchive() {
        // On this route back must both finish the screen and start BookArchiveActivity, whereas
        // the grid route in the first test starts nothing.
        BookDetailActivity detail = Sections.notified("/kitap/302", BookDetailActivity.class);
        waitFor(() -> texts(detail, DETAILS).equals("[Fizik 9, 9.Sınıf, Ders Kitabı, MEB Yayınları, Lise]"));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(BookArchiveActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
