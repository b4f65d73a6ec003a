/*
 * Drives the news section through NewsPhotoDriver and Sections against EbaStubServer, and reads
 * the outcome from the fragments that StaticObjectClass.newsMyAdapter holds: position 0 is the
 * channel list and position 1 is the news grid. Each test opens the section and waits with waitFor
 * for the background loads. It then compares the grid's news ids, rendered as one list string. The
 * channel filter, the cached channel list and the server's page limit are static and outlive a
 * test, so they are reset around every test.
 */
package tr.gov.mirorio.ebamobil.View.NewsView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.NewsPhotoDriver;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The news section from the main screen's drawer: channels, the paged news grid and the news detail screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsSectionTest {
    /**
     * Every news id the server returns when pages are not limited, in grid order and in the form
     * List.toString gives, so it can be compared with ids(...) directly.
     */
    static final String ALL = "[101, 102, 103, 104, 105]";

    /**
     * An empty channelId means no channel filter, and null channels makes the channel list load
     * again. A page limit of 0 makes the server answer the whole list at once. All three are
     * static, so without this reset a value left by one test would change the next test's grid.
     */
    @Before
    public void noFilter() {
        AnasayfaNewsFragment.channelId = "";
        KategorilerNewsFragment.channels = null;
        EbaStubServer.setPageLimit(0);
    }

    /**
     * Resets the limit again after the test, so a paged test leaves whole pages for whatever runs
     * next against the same server.
     */
    @After
    public void wholePages() {
        EbaStubServer.setPageLimit(0);
    }

    private static AnasayfaNewsFragment grid() {
        // Looked up on every call, so a waitFor condition sees whatever fragment the adapter holds
        // at that moment.
        return (AnasayfaNewsFragment) StaticObjectClass.newsMyAdapter.getItem(1);
    }

    private static String ids(AnasayfaNewsFragment grid) {
        // Maps each grid row's News to its id and renders the list as "[a, b, ...]", the same
        // shape as ALL.
        return Sections.items(grid.gridView, (News n) -> String.valueOf(n.id)).toString();
    }

    @Test
    public void theSectionOpensOnTheNewestNewsAndAChannelFiltersIt() {
        NewsPhotoDriver.openSection(R.id.nav_news);
        // The pager opens on page 1, the grid, and the channel title stays hidden while no channel
        // is chosen.
        assertEquals(1, NewsTabFragment.viewPager.getCurrentItem());
        assertEquals(View.GONE, NewsTabFragment.newsTitle.getVisibility());
        waitFor(() -> grid().gridView.getCount() == 5);
        assertEquals(ALL, ids(grid()));

        KategorilerNewsFragment channels = (KategorilerNewsFragment) StaticObjectClass.newsMyAdapter.getItem(0);
        waitFor(() -> channels.listView.getCount() == 3);
        // Row 1 of the three channels is the one titled "Eğitim". Choosing it shows that title in
        // capitals and keeps the pager on the grid.
        Sections.tap(channels.listView, 1);
        NewsPhotoDriver.idle();
        assertEquals("Eğitim", NewsTabFragment.newsTitle.getText().toString());
        assertEquals(View.VISIBLE, NewsTabFragment.newsTitle.getVisibility());
        assertTrue(NewsTabFragment.newsTitle.isAllCaps());
        assertEquals(1, NewsTabFragment.viewPager.getCurrentItem());
        waitFor(() -> grid().gridView.getCount() > 0);
        NewsPhotoDriver.answered();
        // Only the chosen channel's items remain, 102 and 104 out of the five in ALL.
        assertEquals("[102, 104]", ids(grid()));
    }

    @Test
    public void aSecondStartOfTheMainScreenListsEachChannelOnce() {
        NewsPhotoDriver.openSection(R.id.nav_news);
        // Waits for the channel call to finish after each start. A count of 3 after the second
        // start shows that the second load did not add the channels to the list a second time.
        waitFor(() -> !StaticObjectClass.callNewsCategoryService);
        NewsPhotoDriver.openSection(R.id.nav_news);
        waitFor(() -> !StaticObjectClass.callNewsCategoryService);
        assertEquals(3, ((KategorilerNewsFragment) StaticObjectClass.newsMyAdapter.getItem(0)).listView.getCount());
    }

    @Test
    public void pullingUpFromTheBottomAppendsTheNextPage() throws Exception {
        // With pages of two, the five items arrive as 2, then 4, then 5. So the first load shows
        // 2, and pullThrough is given the counts 4 and 5.
        EbaStubServer.setPageLimit(2);
        NewsPhotoDriver.openSection(R.id.nav_news);
        AnasayfaNewsFragment grid = grid();
        // Here the fragment's root view is itself the refresh layout. The photo grid, by contrast,
        // looks its layout up by id.
        SwipyRefreshLayout pull = (SwipyRefreshLayout) grid.view;
        waitFor(() -> grid.gridView.getCount() == 2);
        NewsPhotoDriver.pullThrough(pull, grid.gridView, 4, 5);
        // One more pull after the last page. It must end the refresh without adding anything, so
        // the ids still equal ALL with no repeats.
        Sections.pullUp(pull);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(ALL, ids(grid));
    }

    @Test
    public void turningTheScreenKeepsTheGridWhereItWas() {
        // Builds the activity itself instead of calling openSection, keeping the
        // ActivityController that configurationChange needs.
        EbaStubServer.start();
        ActivityController<EBAAnaSayfa> main = Robolectric.buildActivity(EBAAnaSayfa.class).setup();
        Sections.open(main.get(), R.id.nav_news);
        AnasayfaNewsFragment grid = grid();
        waitFor(() -> grid.gridView.getCount() == 5);
        // Selecting row 3 of 5 scrolls the grid. The check that shown is above 0 keeps the later
        // comparison from passing trivially at position 0.
        grid.gridView.setSelection(3);
        NewsPhotoDriver.idle();
        int shown = grid.gridView.getFirstVisiblePosition();
        assertTrue(shown > 0);
        // "+land" adds the landscape qualifier to the current ones, and configurationChange hands
        // the new configuration to the running activity. The grid captured before the change is
        // then read again.
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        NewsPhotoDriver.idle();
        assertEquals(shown, grid.gridView.getFirstVisiblePosition());
    }

    @Test
    public void withoutNetworkTheSectionWarnsAndAPullOnceOnlineLoadsTheFirstPage() throws Exception {
        // The section is opened without network. pullOfflineThenOnline pulls once while offline
        // and once after the network returns, and after that the grid must hold the first page.
        NewsPhotoDriver.openOffline(R.id.nav_news);
        AnasayfaNewsFragment grid = grid();
        SwipyRefreshLayout pull = (SwipyRefreshLayout) grid.view;
        NewsPhotoDriver.pullOfflineThenOnline(pull);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(ALL, ids(grid));
    }

    @Test
    public void aTappedNewsOpensAtItsPlaceAndPagesThroughTheList() {
        EBAAnaSayfa main = NewsPhotoDriver.openSection(R.id.nav_news);
        waitFor(() -> grid().gridView.getCount() == 5);
        // The expected string reads the three view ids passed, in order, from the detail screen of
        // the grid's second item. It then shows "next" followed by the caption of the item reached
        // by paging on.
        assertEquals("[Matematik olimpiyatı sonuçları açıklandı, 2024-06-20 14:30:00, "
                        + "Ulusal matematik olimpiyatında dereceye giren öğrenciler ödüllerini aldı., next Karne günü duyurusu]",
                NewsPhotoDriver.secondItemsPages(main, grid().gridView, NewsDetailView.class, R.id.caption, R.id.publishDate, R.id.news_text));
    }
}
