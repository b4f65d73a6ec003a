/*
 * Drives the main activity EBAAnaSayfa under Robolectric with data from EbaStubServer. It checks
 * that the home fragment fills its news, video, book, magazine and headline lists and grids. It
 * also covers the page offline (first from the cache, then from the database), its recovery
 * through the refresh button once the network returns, a news answer that never arrives, and the
 * detail screen opened by each grid or slide tap. freshStart resets the static flags and caches
 * the screens read before every test, so tests don't inherit each other's state. The helpers read
 * the main and home fields that openMainScreen sets, so slides and tapSlide work only after it has
 * run.
 */
package tr.gov.mirorio.ebamobil.View.MainAnasayfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.ebamobil.HttpProcess.EBAService;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.Model.Headline.Headline;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.Utils.cache.CacheUtil;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineDetailActivity;
import tr.gov.mirorio.ebamobil.View.NewsView.NewsDetailView;
import tr.gov.mirorio.ebamobil.View.SearchView.SearchTabFragment;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoDetailActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The content app's main screen and its home page, against the stand-in server, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * The captions in the order the server sends them, in the form names builds with
     * List.toString, so both order and count are checked.
     */
    static final String NEWS = "[Yeni eğitim yılı başladı, Matematik olimpiyatı sonuçları açıklandı, Karne günü duyurusu, "
            + "Fen bilimleri deney haftası, Kitap okuma kampanyası]";
    static final String VIDEOS = "[Güneş sistemi ve gezegenler, Kesirlerle toplama, Hücre ve bölünmeler, Üslü ifadeler, "
            + "Türev kavramı]";
    static final String BOOKS = "[Fizik 9, Matematik 5, Türkçe 6 Çalışma Kitabı, Dede Korkut Hikâyeleri, "
            + "Nasreddin Hoca Fıkraları]";
    static final String MAGAZINES = "[Bilim Çocuk, Bilim Teknik, Sanat Dünyası]";
    /**
     * Four headline titles, one of them twice; headlineList keeps all four, while the slider shows
     * three, as the first test checks.
     */
    static final String SLIDES = "[Güneş sistemi videosu yayında, Yeni eğitim yılı başladı, Yeni eğitim yılı başladı, "
            + "EBA'da bu hafta]";

    /**
     * Set by each call of openMainScreen, which replaces them with a fresh activity and fragment;
     * slides, tapSlide and the tests read them.
     */
    EBAAnaSayfa main;
    MainPageFragment home;

    /**
     * Static fields outlive a test in the same JVM, so flags, caches and search ids are reset
     * before any screen is built; careerInfo starts true here, and only the first test sets it to
     * false to get the first-run dialog.
     */
    @Before
    public void freshStart() {
        EbaStubServer.start();
        EBAAnaSayfa.firstStart = true;
        CacheUtil.clearAllCache();
        StaticObjectClass.db = null;
        App.careerInfo = true;
        App.flag = false;
        App.videoID = App.newsID = App.audioID = App.photoID = App.bookID = App.magazineID = App.documentID = "";
    }

    /** The main screen as its openers start it, with the home page shown in it. */
    private MainPageFragment openMainScreen() {
        // setup() takes the activity through create, start and resume, so the home fragment has
        // been added to containerView by the time it is looked up.
        main = Robolectric.buildActivity(EBAAnaSayfa.class, new Intent()).setup().get();
        home = (MainPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        return home;
    }

    /**
     * Loading is asynchronous, so asserting right after opening would race it; this blocks until
     * all five lists hold at least one item.
     */
    private void waitUntilFilled(MainPageFragment page) {
        waitFor(() -> page.newsList.size() > 0 && page.videoList.size() > 0 && page.bookList.size() > 0
                && page.magazineList.size() > 0 && page.headlineList.size() > 0);
    }

    /**
     * Maps each item through name and joins the results as List.toString does, for example
     * captions "a" and "b" give "[a, b]".
     */
    private static <T> String names(List<T> items, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(name.apply(item));
        }
        return names.toString();
    }

    /**
     * The slider's ViewPagerEx wraps its adapter in an InfinitePagerAdapter; getRealAdapter
     * returns the inner one, whose count is the number of slides, not the wrapper's count.
     */
    private SliderAdapter slides() {
        return ((InfinitePagerAdapter) ((ViewPagerEx) home.sliderLayout.findViewById(R.id.daimajia_slider_viewpager))
                .getAdapter()).getRealAdapter();
    }

    /**
     * Checks both the data (the five lists) and what is drawn: grid item counts, the news
     * container shown and the no-connection layout hidden.
     */
    private void assertShowsTheCatalogue(MainPageFragment page) {
        assertEquals(NEWS, names(page.newsList, n -> n.caption));
        assertEquals(VIDEOS, names(page.videoList, Video::getTitle));
        assertEquals(BOOKS, names(page.bookList, Book::getName));
        assertEquals(MAGAZINES, names(page.magazineList, Magazine::getName));
        assertEquals(SLIDES, names(page.headlineList, Headline::getTitle));
        assertEquals(5, page.newsGrid.getAdapter().getCount());
        assertEquals(3, page.magazineGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.newsContainer.getVisibility());
        assertEquals(View.GONE, page.noConnectionLayout.getVisibility());
        // Running pending main-looper work lets the grids be measured and laid out; before that
        // their views have no width to compare.
        shadowOf(Looper.getMainLooper()).idle();
        for (AdapterView<?> grid : new AdapterView<?>[]{page.newsGrid, page.videoGrid, page.bookGrid, page.magazineGrid}) {
            // Laid out as wide as the code sets it, one card per column: a card that shows.
            assertEquals(grid.getLayoutParams().width, grid.getWidth());
            View card = grid.getChildAt(0);
            assertTrue(card.getWidth() > 0 && card.getWidth() < grid.getWidth() && card.getHeight() > 0);
        }
    }

    /**
     * Marks a connected Wi-Fi network as both the Wi-Fi and the active network on the shadow
     * ConnectivityManager, then broadcasts CONNECTIVITY_ACTION and idles the looper so registered
     * receivers get it; the refresh test then expects HttpPostObject.isOnline to be 1.
     */
    private static void goOnline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one intent from the shadow application's queue of started activities, so
     * tests call it once before tapping to discard what opening the screen started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMainScreenShowsTheHomePageFilledFromTheServerWithItsDrawerAndFirstRunDialog() {
        // With careerInfo false, opening shows the career dialog; ticking its check box and
        // accepting must store true under the "pref" key of the "pref" preferences.
        App.careerInfo = false;
        openMainScreen();
        Dialog careerInfo = ShadowDialog.getLatestDialog();
        assertTrue(careerInfo.isShowing());
        ((CheckBox) careerInfo.findViewById(R.id.check)).setChecked(true);
        careerInfo.findViewById(R.id.accept_btn).performClick();
        assertTrue(main.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("pref", false));
        // The drawer's navigation menu must hold ten items.
        assertEquals(10, ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().size());

        waitUntilFilled(home);
        assertShowsTheCatalogue(home);
        // Four running headlines, two of them under one title: three slides.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < slides().getCount(); i++) {
            titles.add(slides().getSliderView(i).getDescription());
        }
        assertEquals("[Güneş sistemi videosu yayında, Yeni eğitim yılı başladı, EBA'da bu hafta]", titles.toString());

        // Expanding the search action and submitting the query must copy it into App.searchText
        // and swap the container's fragment for SearchTabFragment; the looper idle lets that
        // transaction run.
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("güneş sistemi", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("güneş sistemi", App.searchText);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SearchTabFragment);
    }

    @Test
    public void offlineTheHomePageShowsTheCachedListsThenThoseOfTheDatabase() {
        // The first, online load also writes the magazine list into the cache under the
        // eba_magazine_cache key, checked here before the network is cut.
        waitUntilFilled(openMainScreen());
        assertEquals(MAGAZINES, names(CacheUtil.getInstance().getMagazineCache()
                .get(main.getString(R.string.eba_magazine_cache)), Magazine::getName));
        TestSupport.goOffline();

        // Offline, a new screen must show the same catalogue from the cache; after clearAllCache
        // it must show it once more, this time from the database.
        assertShowsTheCatalogue(openMainScreen());
        CacheUtil.clearAllCache();
        assertShowsTheCatalogue(openMainScreen());
    }

    @Test
    public void offlineWithNothingKeptTheRefreshButtonLoadsThePageOnceTheNetworkIsBack() {
        // Offline from the start, with caches cleared, nothing can be shown: the page shows
        // noConnectionLayout and an alert carrying the no-internet message.
        TestSupport.goOffline();
        openMainScreen();
        assertEquals(View.VISIBLE, home.noConnectionLayout.getVisibility());
        assertEquals(main.getString(R.string.str_error_no_internet_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        goOnline();
        // goOnline's broadcast sets isOnline to 1, and only then does the refresh button get the
        // page loaded.
        assertEquals(1, HttpPostObject.isOnline);
        home.refreshButton.performClick();
        waitUntilFilled(home);
        assertShowsTheCatalogue(home);
    }

    @Test
    public void aHomePageMadeBeforeTheConnectionStateIsKnownReadsItAndFills() {
        // As at a cold start whose connectivity broadcast is still queued on the main thread; a wait for it
        // is ended as offline after ten seconds.
        HttpPostObject.isOnline = 0;
        // The timer runs on a daemon thread, so a timer left pending can't keep the JVM alive; it
        // writes 2 only if the state is still 0, so a state already read is left alone.
        Timer watchdog = new Timer(true);
        watchdog.schedule(new TimerTask() {
            @Override
            public void run() {
                if (HttpPostObject.isOnline == 0) {
                    HttpPostObject.isOnline = 2;
                }
            }
        }, 10000);
        waitUntilFilled(openMainScreen());
        // 1 rather than 2 shows that the page read the real state before the ten seconds ran out;
        // cancelling stops the timer from changing isOnline in later tests.
        assertEquals(1, HttpPostObject.isOnline);
        watchdog.cancel();
    }

    @Test
    public void aNewsListThatFailsToArriveLeavesThePageAndTheCacheAsTheyWere() {
        waitUntilFilled(openMainScreen());
        // What the service layer hands on when the request gets no answer.
        new EBAService().GetResponceListNewsMain(null, home);
        // A null answer must change neither the shown news list nor the news cache under
        // eba_news_cache.
        assertEquals(NEWS, names(home.newsList, n -> n.caption));
        assertEquals(NEWS, names(CacheUtil.getInstance().getNewsCache()
                .get(main.getString(R.string.eba_news_cache)), n -> n.caption));
    }

    @Test
    public void aGridTapOpensTheDetailScreenOfTheItem() {
        waitUntilFilled(openMainScreen());
        // Drains intents started while opening, so each nextStarted below returns just the last
        // tap's intent.
        nextStarted();
        // A news tap passes the whole list plus the tapped index, 1 here, as the current page, so
        // the detail screen can page through all five items.
        tap(home.newsGrid, 1);
        Intent news = nextStarted();
        assertEquals(NewsDetailView.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra(main.getString(R.string.eba_current_page), -1));
        assertEquals(NEWS, names((List<News>) news.getSerializableExtra(main.getString(R.string.eba_news_object)), n -> n.caption));

        tap(home.videoGrid, 0);
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("204", ((Video) video.getSerializableExtra(main.getString(R.string.eba_video_object))).getVideo_id());

        tap(home.bookGrid, 0);
        Intent book = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("Fizik 9", ((Book) book.getSerializableExtra(main.getString(R.string.eba_book_object))).getName());

        // Position 2 is the third magazine, "Sanat Dünyası".
        tap(home.magazineGrid, 2);
        Intent magazine = nextStarted();
        assertEquals(MagazineDetailActivity.class.getName(), magazine.getComponent().getClassName());
        assertEquals("Sanat Dünyası",
                ((Magazine) magazine.getSerializableExtra(main.getString(R.string.eba_magazine_object))).getName());
    }

    @Test
    public void aSlideTapOpensTheVideoOrNewsItLinksToOrItsPortalPage() {
        waitUntilFilled(openMainScreen());
        // Slide taps are tried only after fetchedVideos and fetchedNews hold items too, not just
        // the shown lists.
        waitFor(() -> home.fetchedVideos.size() > 0 && home.fetchedNews.size() > 0);
        nextStarted();

        // The first slide links to video 204, the second to news 101, the third to a portal page
        // opened in EBADersActivity.
        tapSlide(0);
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("204", ((Video) video.getSerializableExtra(main.getString(R.string.eba_video_object))).getVideo_id());

        tapSlide(1);
        Intent news = nextStarted();
        assertEquals(NewsDetailView.class.getName(), news.getComponent().getClassName());
        List<News> items = (List<News>) news.getSerializableExtra(main.getString(R.string.eba_news_object));
        // The news intent carries a list and an index into it; the item at that index must have id
        // 101.
        assertEquals(101, items.get(news.getIntExtra(main.getString(R.string.eba_current_page), -1)).id);

        tapSlide(2);
        Intent portal = nextStarted();
        assertEquals(EBADersActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals(EbaStubServer.baseUrl() + "/portal/duyuru/haftanin-icerikleri",
                portal.getStringExtra(main.getString(R.string.ebamobil_link)));
    }

    /**
     * Delivers a tap to the grid's item-click listener with the child view, the position and that
     * position's item id; taking the child by position holds only while the first row is on
     * screen.
     */
    private static void tap(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /** Taps the shown view of the slide at this position. */
    private void tapSlide(int position) {
        String title = slides().getSliderView(position).getDescription();
        ViewGroup pager = home.sliderLayout.findViewById(R.id.daimajia_slider_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView description = pager.getChildAt(i).findViewById(R.id.description_headline);
            if (title.equals(description.getText().toString())) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("slide not shown: " + title);
    }
}
