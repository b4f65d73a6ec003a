/*
 * Opens the photo section from the main screen's drawer and checks the channel list and its name
 * filter, caption search, the paged photo grid, recovery from offline, and the photo detail
 * screen. It also checks that each of the three photo parsers reads an eleven-digit matcherTckn.
 * Filter state lives in static fields of the fragments and the server keeps a page limit, so
 * noFilter clears both before each test and wholePages sets the limit back to 0 afterwards. Loaded
 * photos are read through StaticObjectClass.photoMyAdapter, whose item 0 is the channel list and
 * item 1 the grid.
 */
package tr.gov.mirorio.ebamobil.View.PhotoView;

import static org.junit.Assert.assertEquals;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.content.Intent;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.HttpProcess.ParseToObject;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Model.Photo.PhotoChannel;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.NewsPhotoDriver;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The photo section from the main screen's drawer: caption search, channels, the paged photo grid and the photo detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSectionTest {
    /**
     * Photo ids in the order the unfiltered grid holds them, 704 first.
     */
    static final String ALL = "[704, 701, 702, 703]";

    @Before
    public void noFilter() {
        // These filters are static, so a channel, caption words or order set by one test would
        // filter the next test's grid.
        AnasayfaPhotoFragment.channelId = "";
        AnasayfaPhotoFragment.caption = new ArrayList<>();
        AnasayfaPhotoFragment.order = "";
        PhotoTabFragment.emptyQuery = "";
        CategoriesPhotoFragment.channels = null;
        EbaStubServer.setPageLimit(0);
    }

    @After
    public void wholePages() {
        EbaStubServer.setPageLimit(0);
    }

    private static AnasayfaPhotoFragment grid() {
        return (AnasayfaPhotoFragment) StaticObjectClass.photoMyAdapter.getItem(1);
    }

    private static String loaded() {
        return Sections.loadedList(StaticObjectClass.photoMyAdapter, (Photo p) -> p.photoId);
    }

    @Test
    public void theSectionFiltersByChannelAndCaptionWordsAndItsBackButtonShowsAllPhotosAgain() throws Exception {
        PhotoTabFragment tab = Sections.open(Sections.mainScreen(new Intent()), R.id.nav_photos);
        // The section opens on tab 1, the grid, not on the channel list at 0.
        assertEquals(1, PhotoTabFragment.viewPager.getCurrentItem());
        // The expected string reads: channels Doğa and Tarih; all four listed and still four after
        // loading more; channel Tarih sets the title and keeps 704 and 703; clearing brings back
        // all four; the words "efes, antik!" keep 704; "zebra" finds nothing.
        assertEquals("channels [Doğa, Tarih]; list " + ALL + "; more " + ALL + "; Tarih (title Tarih) [704, 703]; cleared " + ALL
                        + "; efes, antik! [704]; zebra nothing",
                Sections.browse(StaticObjectClass.photoMyAdapter, PhotoChannel::getChannelName, (Photo p) -> p.photoId,
                        PhotoTabFragment.photoTitle, tab.searchView, "efes, antik!", "zebra"));
        // The search view is expanded before its back button is clicked; afterwards the full list
        // must be loaded again.
        tab.searchView.setIconified(false);
        tab.searchBackButton.performClick();
        assertEquals(ALL, loaded());
    }

    @Test
    public void theChannelListNarrowsToTheTypedNameAndItsRowChoosesThatChannel() {
        NewsPhotoDriver.openSection(R.id.nav_photos);
        CategoriesPhotoFragment channels = (CategoriesPhotoFragment) StaticObjectClass.photoMyAdapter.getItem(0);
        // Both lists must have loaded before typing, or the name filter would run on an empty
        // list.
        waitFor(() -> channels.listView.getCount() == 2 && grid().gridView.getCount() == 4);
        // "tar" keeps Tarih and drops Doğa, although Tarih starts with a capital T, so the filter
        // must ignore case.
        channels.searchEditText.setText("tar");
        waitFor(() -> channels.listView.getCount() == 1);
        Sections.tap(channels.listView, 0);
        assertEquals("Tarih", PhotoTabFragment.photoTitle.getText().toString());
        assertEquals("[704, 703]", loaded());
    }

    @Test
    public void pullingUpFromTheBottomAppendsTheNextPage() throws Exception {
        // With a limit of 3, the first page shows three of the four photos; the pull must append
        // the fourth, and the layout disables itself once nothing more comes.
        EbaStubServer.setPageLimit(3);
        NewsPhotoDriver.openSection(R.id.nav_photos);
        AnasayfaPhotoFragment grid = grid();
        SwipyRefreshLayout pull = grid.view.findViewById(R.id.swipeRefreshLayout);
        waitFor(() -> grid.gridView.getCount() == 3);
        NewsPhotoDriver.pullThrough(pull, grid.gridView, 4);
        Sections.pullUp(pull);
        waitFor(() -> !pull.isEnabled());
        assertEquals(ALL, loaded());
    }

    @Test
    public void withoutNetworkTheGridWarnsAndAPullOnceOnlineLoadsTheFirstPage() throws Exception {
        NewsPhotoDriver.openOffline(R.id.nav_photos);
        AnasayfaPhotoFragment grid = grid();
        NewsPhotoDriver.pullOfflineThenOnline(grid.view.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> grid.gridView.getCount() == 4);
    }

    @Test
    public void anElevenDigitMatcherNumberIsReadByTheListTheNotificationAndTheSearchParsers() throws Exception {
        // 10000000146 is above Integer.MAX_VALUE (2147483647), so it fits only a Long; each parser
        // must read the string into matcherTCKN, the third one from inside a "content" object.
        JSONObject photo = new JSONObject().put("id", "705").put("matcherTckn", "10000000146");
        assertEquals(Long.valueOf(10000000146L), ParseToObject.ParseObjectPhotoList(new JSONArray().put(photo)).get(0).matcherTCKN);
        assertEquals(Long.valueOf(10000000146L), ParseToObject.ParseObjectGetPhoto(photo).matcherTCKN);
        assertEquals(Long.valueOf(10000000146L), ParseToObject.ParseObjectPhoto(new JSONObject().put("content", photo)).matcherTCKN);
    }

    @Test
    public void aTappedPhotoOpensAtItsPlaceAndPagesThroughTheList() {
        EBAAnaSayfa main = NewsPhotoDriver.openSection(R.id.nav_photos);
        waitFor(() -> grid().gridView.getCount() == 4);
        // The second photo opens showing its caption, publish date, 150 likes and 800 views, and
        // paging forward shows the next caption.
        assertEquals("[Kapadokya peri bacaları, 2024-04-20 12:00:00, 150, 800, next Van Gölü'nde gün batımı]",
                NewsPhotoDriver.secondItemsPages(main, grid().gridView, PhotoDetailView.class,
                        R.id.caption, R.id.publishDate, R.id.like_count_text, R.id.view_count_text));
    }
}
