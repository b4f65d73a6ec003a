/*
 * Checks the book archive screen against rows written straight into the archive table. @Before
 * opens the book section through BookSectionTest.openBooks and empties the table, so each test
 * controls exactly what the archive holds. downloaded() copies a book from the loaded grid into a
 * row with a chosen age. One test reads every tab. The other opens a book from the Bugün tab and
 * checks its detail screen offline, including a declined delete.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.ebamobil.View.Sections.texts;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.BookArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookSectionTest;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.hesap.R;

/** The book archive, opened from the book section: what was downloaded when, each opening its book. */
@RunWith(RobolectricTestRunner.class)
public class BookArchiveTest {
    EBAAnaSayfa main;
    GridView grid;
    BookArchiveDatabaseBusiness archive;

    @Before
    public void emptyArchive() {
        main = Sections.mainScreen(new Intent());
        grid = BookSectionTest.openBooks(main);
        // Item 1 of the book adapter is the page whose database business owns the archive table.
        archive = ((BaseFragment) StaticObjectClass.bookMyAdapter.getItem(1)).getDataBaseBusiness().getBookArchiveDatabaseBusiness();
        // Rows are removed by book id, so the table is empty before every test.
        for (BookArchive row : archive.SelectAllBookArchiveTable()) {
            archive.DeleteBookArchiveTable(row.getBook().getBookId());
        }
    }

    /** The book at the grid's position, as if downloaded the given number of days ago. */
    private void downloaded(int position, int daysAgo) {
        BookArchive row = new BookArchive();
        // The book must come from the loaded grid, so positions follow the unfiltered load order.
        row.setBook((Book) grid.getAdapter().getItem(position));
        row.setDownloadDate(Sections.daysAgo(daysAgo));
        archive.InsertBookArchiveTable(row);
    }

    @Test
    public void theArchiveListsAllTodayThisWeekAndThisMonthEachOpeningTheBook() {
        // Grid order is Nasreddin, Dede Korkut, Matematik 5, Fizik 9. Dede Korkut at 0 days is
        // Bugün; Nasreddin at 3 days joins it in Bu Hafta; Matematik 5 at 20 days joins Bu Ay;
        // Fizik 9 at 60 days appears only under Tüm.
        int[] daysAgo = {3, 0, 20, 60};
        for (int i = 0; i < daysAgo.length; i++) {
            downloaded(i, daysAgo[i]);
        }
        assertEquals("Tüm Kitaplar [Dede Korkut Hikâyeleri, Nasreddin Hoca Fıkraları, Matematik 5, Fizik 9] > Dede Korkut Hikâyeleri; "
                        + "Bugün [Dede Korkut Hikâyeleri] > Dede Korkut Hikâyeleri; "
                        + "Bu Hafta [Nasreddin Hoca Fıkraları, Dede Korkut Hikâyeleri] > Nasreddin Hoca Fıkraları; "
                        + "Bu Ay [Nasreddin Hoca Fıkraları, Dede Korkut Hikâyeleri, Matematik 5] > Nasreddin Hoca Fıkraları; Oku with delete shown",
                Sections.archiveTabs(main, BookArchiveActivity.class, (BookArchive a) -> a.getBook().getName(),
                        "BookObject", Book::getName, BookDetailActivity.class));
    }

    @Test
    public void aBookOpenedFromTodayClosesTheArchiveAndOfflineItsScreenShowsTheArchivedBook() {
        // Fizik 9, position 3, is archived today, so it is the only book under Bugün.
        downloaded(3, 0);
        main.findViewById(R.id.arsivButton).performClick();
        BookArchiveActivity screen = Robolectric.buildActivity(BookArchiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Page 1 is the Bugün tab; idling the main looper lets its fragment build the grid before
        // it is tapped.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Sections.tap(((BookArchiveTabFragment.MyAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.gridview), 0);
        // the book screen's Back opens a new archive screen, so this one is closed
        assertTrue(screen.isFinishing());

        // Offline before the detail screen is built, so the fields checked below must come from
        // the archived book alone.
        TestSupport.goOffline();
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("[Fizik 9, 9.Sınıf, Ders Kitabı, MEB Yayınları, Lise] Oku", texts(detail, R.id.title, R.id.txt_classLevel,
                R.id.txt_bookType, R.id.txt_publishername, R.id.txt_schoolType) + " " + detail.findViewById(R.id.img_operation).getContentDescription());
        detail.findViewById(R.id.img_delete_operation).performClick();
        // Declining the delete confirmation must leave the book's archive row in place, as the
        // count of 1 for id 302 shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, archive.SelectBookArchiveTable("302").size());
    }
}
