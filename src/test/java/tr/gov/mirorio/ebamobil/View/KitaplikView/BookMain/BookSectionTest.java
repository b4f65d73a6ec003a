/*
 * Opens the book section from the main screen's drawer and checks its channels, search and grade
 * filters, paging by pull-up, the empty-result and offline cases, and the archive button. The
 * static openBooks also serves BookDetailTest as its way in. The section's filters live in static
 * fields, and the server's page size is a global setting. Both are reset before every opening, and
 * the page size again after each test, so that no test inherits another's state.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.content.Intent;
import android.widget.GridView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookChannel;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;
import tr.gov.mirorio.ebamobil.View.NewsPhotoDriver;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The book section from the main screen's drawer: its channels and its paged grid with the grid's filters, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookSectionTest {
    /**
     * The full list in server order with no filter applied; several checks compare against it.
     */
    static final String ALL = "[Nasreddin Hoca Fıkraları, Dede Korkut Hikâyeleri, Matematik 5, Fizik 9, Türkçe 6 Çalışma Kitabı]";
    EBAAnaSayfa main;
    BookTabFragment section;

    /** The book section opened from the drawer, with no filter left from before: its grid once loaded. */
    public static GridView openBooks(EBAAnaSayfa main) {
        // Channel, search, grade and order are static fields that outlive a test, so a filter left
        // by an earlier test would narrow the list and break the ALL check below.
        AnasayfaBookFragment.channelId = BookTabFragment.emptyQuery = AnasayfaBookFragment.level = AnasayfaBookFragment.order = "";
        AnasayfaBookFragment.caption = null;
        // A limit of 0 is also what wholePages restores, and with it the whole list arrives in one
        // load, as ALL expects.
        EbaStubServer.setPageLimit(0);
        Sections.open(main, R.id.nav_books);
        assertEquals(ALL, Sections.loadedList(StaticObjectClass.bookMyAdapter, Book::getName));
        return grid();
    }

    static GridView grid() {
        // The grid sits in the adapter's item at index 1 and is looked up on each call.
        return StaticObjectClass.bookMyAdapter.getItem(1).getView().findViewById(R.id.gridview);
    }

    @Before
    public void openSection() {
        main = Sections.mainScreen(new Intent());
        openBooks(main);
        section = (BookTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @After
    public void wholePages() {
        EbaStubServer.setPageLimit(0);
    }

    @Test
    public void theDrawerOpensChannelsAndAGridFilteredByChannelWordsAndGrade() throws Exception {
        assertEquals("channels [Ders Kitapları, Kültür Kitapları]; list " + ALL + "; more " + ALL
                        + "; Kültür Kitapları (title Kültür Kitapları) [Dede Korkut Hikâyeleri, Nasreddin Hoca Fıkraları]; cleared "
                        + ALL + "; hoca [Nasreddin Hoca Fıkraları]; 5. sınıf matematik [Matematik 5]",
                Sections.browse(StaticObjectClass.bookMyAdapter, BookChannel::getChannelName, Book::getName,
                        BookTabFragment.bookTitle, section.searchView, "hoca", "5. sınıf matematik"));
        section.getView().findViewById(R.id.arsivButton).performClick();
        assertEquals(BookArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingUpFromTheBottomAppendsTheNextPageUntilNoneIsLeft() throws Exception {
        EbaStubServer.setPageLimit(2);
        // With pages of two, notifying the adapter reloads the grid down to its first page, which
        // holds 2 books.
        StaticObjectClass.bookMyAdapter.notifyDataSetChanged();
        waitFor(() -> grid().getCount() == 2);
        SwipyRefreshLayout pull = StaticObjectClass.bookMyAdapter.getItem(1).getView().findViewById(R.id.swipeRefreshLayout);
        // Each pull appends a page: 2 grows to 4, then to 5, because the last page holds a single
        // book.
        NewsPhotoDriver.pullThrough(pull, grid(), 4, 5);
        // One more pull finds nothing left, and the layout then disables itself; waiting for that
        // shows that the end was detected.
        Sections.pullUp(pull);
        waitFor(() -> !pull.isEnabled());
        assertEquals(ALL, Sections.loadedList(StaticObjectClass.bookMyAdapter, Book::getName));
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndOfflineNoBookOpensAndTheGridAsksNothing() {
        // A query with no match makes loadedList report the word nothing rather than an empty
        // list.
        Sections.search(section.searchView, "uzaylılar");
        assertEquals("nothing", Sections.loadedList(StaticObjectClass.bookMyAdapter, Book::getName));
        Sections.search(section.searchView, "fizik");
        assertEquals("[Fizik 9]", Sections.loadedList(StaticObjectClass.bookMyAdapter, Book::getName));
        TestSupport.goOffline();
        // Offline, tapping a book starts no screen and shows the no-connection alert instead.
        Sections.tap(grid(), 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        Sections.expectAlert(main.getString(R.string.str_error_no_internet_connection));
        // The reset means the second expectAlert can only pass on a fresh alert raised by the
        // reload, not on the one from the tap.
        ShadowAlertDialog.reset();
        StaticObjectClass.bookMyAdapter.notifyDataSetChanged();
        Sections.expectAlert(main.getString(R.string.str_error_no_internet_connection));
        // The offline reload leaves the grid's adapter holding no items.
        assertEquals(0, grid().getAdapter().getCount());
    }
}
