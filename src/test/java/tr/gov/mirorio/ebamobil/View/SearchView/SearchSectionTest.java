/*
 * Drives search from the main screen's toolbar. search(query) builds EBAAnaSayfa, submits the
 * query in the expanded search action and returns the SearchTabFragment placed in containerView.
 * That fragment's ViewPager holds the EBA, EBA Ders and internet result pages. Helpers switch
 * pages, render grid rows, pull for more, tap rows and capture the intents those taps start.
 * Search queries and remembered filter choices live in static App fields, so start() resets them
 * before every test; the sign-in tests also keep user data in DBHelper preferences.
 */
package tr.gov.mirorio.ebamobil.View.SearchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Model.Search;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentDetailActivity;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.ebamobil.View.NewsView.NewsDetailView;
import tr.gov.mirorio.ebamobil.View.PhotoView.PhotoDetailView;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundDetailActivity;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoDetailActivity;
import tr.gov.mirorio.ebamobil.WebView.WebViewActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.SSOLoginActivity;
import tr.gov.mirorio.hesap.utils.DBHelper;
import tr.gov.mirorio.stub.EbaStubServer;

/**
 * Search from the main screen's toolbar: the three result tabs, their taps, the filter and the EBA Ders sign-in.
 * On a tall screen: a result row taller than the grid makes the grid's smooth scroll to the next row wait for it
 * frame after frame, which under Robolectric keeps the main looper busy for good.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class SearchSectionTest {
    /**
     * Kept so the sign-in test can take the main screen through pause, stop, restart and resume.
     */
    ActivityController<EBAAnaSayfa> controller;
    EBAAnaSayfa main;

    @Before
    public void start() {
        EbaStubServer.start();
        App.ebaSearchQuery = "";
        App.ebaDersSearchQuery = "";
        App.firstCall = false;
        // -1 in every last-value field means no filter choice is remembered. The filter test
        // expects clearing to bring the content and document values back to -1.
        App.contentLastValue = App.sizeLastValue = App.propertyLastValue = App.documentLastValue = App.bookLastValue = -1;
        App.classLastValue = App.allClassLastValue = App.ebaDersClassLastValue = App.ebaDersLessonLastValue = -1;
        App.ebaDersContentLastValue = -1;
    }

    /** The main screen, and the query typed into its toolbar's search box and sent. */
    SearchTabFragment search(String query) {
        // Each call builds a fresh main screen. setQuery with true submits the query, and idle
        // lets the resulting fragment transaction commit before shown() reads the container.
        controller = Robolectric.buildActivity(EBAAnaSayfa.class).setup();
        main = controller.get();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the action view first makes getActionView the SearchView that receives the
        // query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        idle();
        return (SearchTabFragment) shown();
    }

    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    static void idle() {
        // Runs only the tasks queued on the main looper. Network results come from background
        // work, so tests wait for them with waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T tab(SearchTabFragment tabs, int position) {
        ((ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(position);
        idle();
        // After idle the pager has created the page, and the same position is read from
        // pagerAdapter. The cast is unchecked and takes whatever type the caller assigns.
        return (T) tabs.pagerAdapter.getItem(position);
    }

    static GridView grid(Fragment f) {
        return f.getView().findViewById(R.id.gridview);
    }

    /** The texts of one view id in the rows the grid's adapter gives. */
    static List<String> rows(Fragment f, int textId) {
        GridView grid = grid(f);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no view to reuse, so every row is counted
            // whether or not the grid has laid it out on screen. A row without textId throws here.
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void pullUp(Fragment f) {
        SwipyRefreshLayout layout = f.getView().findViewById(R.id.swipeRefreshLayout);
        ((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    void tap(Fragment f, int position) {
        // The click carries no view and an id of 0, so the fragment's item listener can only act
        // on the position.
        grid(f).performItemClick(null, position, 0);
    }

    Intent started() {
        // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity then
        // consumes it, so the next call sees only a later intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theMainScreenSearchOpensTheThreeResultTabs() {
        SearchTabFragment tabs = search(" kesir ");
        // The surrounding spaces are trimmed before the query is kept in App.searchText.
        assertEquals("kesir", App.searchText);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tabs);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals(main.getString(R.string.eba_sonuc), tabLayout.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.eba_ders_sonuc), tabLayout.getTabAt(1).getText().toString());
        assertEquals(main.getString(R.string.internet_sonuc), tabLayout.getTabAt(2).getText().toString());

        SearchEBA eba = tab(tabs, 0);
        // Each tab loads its own results once shown, so each one is awaited separately.
        waitFor(() -> grid(eba).getAdapter().getCount() == 2);
        assertEquals("[Kesirlerle toplama, Kesirler çalışma kağıdı]", rows(eba, R.id.title_eba).toString());
        SearchEBADers ders = tab(tabs, 1);
        waitFor(() -> grid(ders).getAdapter().getCount() == 2);
        assertEquals("[Kesirleri tanıyalım, Kesir problemleri çözümlü örnekler]", rows(ders, R.id.caption).toString());
    }

    @Test
    public void anEbaHitOpensByItsTypeAndPullingUpAddsTheNextPage() throws Exception {
        SearchEBA eba = tab(search("a"), 0);
        // The first page holds 10 hits. After the pull there are 20, all with distinct ids and all
        // in the adapter, so the second page was appended with no repeats.
        waitFor(() -> eba.searchItems.size() == 10);
        pullUp(eba);
        waitFor(() -> eba.searchItems.size() > 10);
        HashSet<String> ids = new HashSet<>();
        for (Search s : eba.searchItems) {
            ids.add(s.getId());
        }
        assertEquals(20, eba.searchItems.size());
        assertEquals(20, ids.size());
        assertEquals(20, grid(eba).getAdapter().getCount());

        // Each row gives a hit type, the activity a tap on such a hit opens, and the string
        // resource naming the extra that carries the opened item.
        Object[][] byType = {{"video", VideoDetailActivity.class, R.string.eba_video_object},
                {"haber", NewsDetailView.class, R.string.eba_news_object},
                {"doküman", DocumentDetailActivity.class, R.string.eba_document_object},
                {"kitap", BookDetailActivity.class, R.string.eba_book_object},
                {"ses", SoundDetailActivity.class, R.string.eba_sound_object},
                {"görsel", PhotoDetailView.class, R.string.eba_photo_object},
                {"dergi", WebViewActivity.class, R.string.ebamobil_link}};
        for (Object[] type : byType) {
            int position = 0;
            // Finds the first hit of this type. If there is none, get throws and the test fails.
            while (!eba.searchItems.get(position).getType().equals(type[0])) {
                position++;
            }
            Search hit = eba.searchItems.get(position);
            tap(eba, position);
            Intent opened = started();
            assertEquals(((Class<?>) type[1]).getName(), opened.getComponent().getClassName());
            Object extra = opened.getSerializableExtra(main.getString((Integer) type[2]));
            assertNotNull(type[0].toString(), extra);
            // Some types send a list of items in the extra; only its first element is compared.
            if (extra instanceof ArrayList) {
                extra = ((ArrayList<?>) extra).get(0);
            }
            // Each model exposes its id through a different accessor. A "dergi" hit carries a
            // plain string instead.
            String id = extra instanceof Video ? ((Video) extra).getVideo_id() : extra instanceof News ? String.valueOf(((News) extra).id)
                    : extra instanceof Document ? ((Document) extra).getId() : extra instanceof Book ? String.valueOf(((Book) extra).getBookId())
                    : extra instanceof Sound ? ((Sound) extra).getAudio_id() : extra instanceof Photo ? ((Photo) extra).photoId : (String) extra;
            // A "dergi" hit opens WebViewActivity with the hit's link, and every other type passes
            // the hit's id.
            assertEquals(type[0].equals("dergi") ? hit.getLink() : hit.getId(), id);
        }
        // The hit links point at EbaStubServer's base URL.
        assertTrue(eba.searchItems.get(0).getLink().startsWith(EbaStubServer.baseUrl()));
    }

    @Test
    public void aSearchWithoutResultsSaysSoOnEachTab() {
        SearchTabFragment tabs = search("zzyzx");
        for (int position = 0; position < 3; position++) {
            Fragment results = tab(tabs, position);
            View notFound = results.getView().findViewById(R.id.notFoundText);
            // On every tab the not-found text appears and the grid is hidden.
            waitFor(() -> notFound.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, grid(results).getVisibility());
        }
    }

    @Test
    public void offlineTheSearchTellsThereIsNoConnection() {
        TestSupport.goOffline();
        search("kesir");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Offline, the search shows an alert with the no-connection message instead of loading
        // results.
        assertEquals(main.getString(R.string.str_error_no_internet_connection), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void aWebHitOnEbaOpensInTheAppAnotherAsksFirst() {
        SearchInternet web = tab(search("a"), 2);
        waitFor(() -> grid(web).getAdapter().getCount() == 4);
        List<String> links = rows(web, R.id.link);
        // The link on the mirorio.gov.tr host opens inside the app, in WebViewActivity, with the
        // link as its extra.
        int eba = links.indexOf("https://www.mirorio.gov.tr/");
        tap(web, eba);
        Intent opened = started();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(links.get(eba), opened.getStringExtra(main.getString(R.string.ebamobil_link)));

        // a page elsewhere whose address only names the domain in its path is not trusted
        int other = links.indexOf(EbaStubServer.baseUrl() + "/web/mirorio.gov.tr-hakkinda");
        tap(web, other);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.link_direction_warning), shadowOf(ask).getMessage().toString());
        // For any other link a warning dialog asks first. Its positive button hands the link to
        // another app through an ACTION_VIEW intent.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened = started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(links.get(other)), opened.getData());
    }

    /** Signs the user in at the stand-in sign-in service and keeps what SSOLoginActivity keeps; answers its result. */
    static Intent signIn(String tckn, String pass) throws Exception {
        // Builds the sign-in URL from the sso_json_auth prefix with tckn, pass and appId. The
        // values are appended without URL encoding, so they must not contain '&', '=' or spaces.
        String url = App.getContext().getString(R.string.sso_json_auth) + "tckn=" + tckn + "&pass=" + pass + "&appId=" + App.getContext().getString(R.string.appid);
        JSONObject content;
        try (InputStream in = new URL(url).openStream()) {
            content = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("content");
        }
        DBHelper prefs = new DBHelper();
        // Stores uniqueId, token and UserInfo.nameSurname under the keys the EBA Ders tab reads.
        // The returned intent carries the token as the sign-in result.
        prefs.setPrefData(App.getContext(), "activeuserid", content.getString("uniqueId"));
        prefs.setPrefData(App.getContext(), "activetoken", content.getString("token"));
        prefs.setPrefData(App.getContext(), "activeusername", content.getJSONObject("UserInfo").getString("nameSurname"));
        return new Intent().putExtra("token", content.getString("token"));
    }

    @Test
    public void ebaDersWithoutAUserAsksForTheSignInAndSearchesAgainAfterIt() throws Exception {
        SearchEBADers ders = tab(search("a"), 1);
        waitFor(() -> grid(ders).getAdapter().getCount() == 4);
        Activity activity = ders.getActivity();
        View login = ders.getView().findViewById(R.id.login_eba_ders);
        // With no user stored, the tab shows both the login button and the not-signed-in notice.
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, ders.getView().findViewById(R.id.not_login).getVisibility());

        // Tapping a result and pressing login both ask for sign-in, so two startActivityForResult
        // intents are read in the loop.
        tap(ders, 0);
        login.performClick();
        for (int i = 0; i < 2; i++) {
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(SSOLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
            assertEquals(main.getString(R.string.appid), asked.intent.getStringExtra("appnid"));
            assertEquals("EbaDers", asked.intent.getStringExtra("EbaDers"));
            // FragmentActivity puts the fragment's index into the upper bits of the request code,
            // so only the low 16 bits hold the fragment's own code of 79.
            assertEquals(79, asked.requestCode & 0xffff);
            if (i == 1) {
                // The result, code 101 with the token, arrives while the screen is stopped, and
                // the screen then restarts, as it would on returning from the sign-in screen.
                controller.pause().stop();
                shadowOf(activity).receiveResult(asked.intent, 101, signIn("20000000204", "ogrenci1"));
                controller.restart().resume();
            }
        }
        // After the result, the login prompts are hidden and the four results load again.
        assertFalse(App.firstCall);
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.GONE, ders.getView().findViewById(R.id.not_login).getVisibility());
        waitFor(() -> grid(ders).getAdapter().getCount() == 4);
    }

    @Test
    public void ebaDersWithAUserChecksTheSessionThenOpensTheLessonWithItsToken() throws Exception {
        // Sign-in stores a token, and the user id is then blanked. The tap must check the session
        // with the server, and afterwards the id "1002" is stored again.
        String token = signIn("20000000204", "ogrenci1").getStringExtra("token");
        new DBHelper().setPrefData(App.getContext(), "activeuserid", "");
        SearchEBADers ders = tab(search("kesir"), 1);
        waitFor(() -> grid(ders).getAdapter().getCount() == 2);
        assertEquals(View.GONE, ders.getView().findViewById(R.id.login_eba_ders).getVisibility());
        tap(ders, 1);
        Intent opened = started();
        assertEquals(EBADersActivity.class.getName(), opened.getComponent().getClassName());
        // The opened link is the EBA Ders content URL ending in "802".
        String link = main.getString(R.string.eba_ders_content_url) + "802";
        assertEquals(link, opened.getStringExtra(main.getString(R.string.ebamobil_link)));
        assertEquals("1002", new DBHelper().getPrefData(App.getContext(), "activeuserid"));

        EBADersActivity lesson = Robolectric.buildActivity(EBADersActivity.class, opened).setup().get();
        android.webkit.WebView page = lesson.findViewById(R.id.webView);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // The lesson screen loads that link and sets an ebaPortal cookie holding the token.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(link).contains("ebaPortal=" + token));
    }

    @Test
    public void ebaDersWithASessionTheServerDoesNotKnowOpensNothing() {
        DBHelper prefs = new DBHelper();
        prefs.setPrefData(App.getContext(), "activeusername", "Mehmet Kaya");
        // A name and a token the server does not recognise are stored, with no user id set.
        prefs.setPrefData(App.getContext(), "activetoken", "expired");
        SearchEBADers ders = tab(search("kesir"), 1);
        waitFor(() -> grid(ders).getAdapter().getCount() == 2);
        tap(ders, 0);
        // Waits until no AsyncTask is still running and then drains the main looper, so the
        // session check has been answered before the test asserts that nothing was started.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFilterBuildsTheEbaQueryOpensTheResultsAgainAndClears() {
        // Content position 2 together with document type position 2 gives the type and
        // documenttypes parameters, URL-encoded. Only document hits come back.
        SearchEBA eba = (SearchEBA) applyFilter(0, R.id.spinner_content, 2, R.id.spinner_document_type, 2);
        assertEquals("&type=Dok%C3%BCman&documenttypes=powerpoint", App.ebaSearchQuery);
        waitFor(() -> grid(eba).getAdapter().getCount() == 2);
        assertEquals("[doküman, doküman]", rows(eba, R.id.type_eba).toString());

        // Reopening the filter shows the positions chosen before. Clear sets the spinner back to 0
        // and both remembered values back to -1.
        click(R.id.filter);
        assertEquals(2, ((Spinner) main.findViewById(R.id.spinner_content)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) main.findViewById(R.id.spinner_document_type)).getSelectedItemPosition());
        main.findViewById(R.id.clear_button).performClick();
        assertEquals(0, ((Spinner) main.findViewById(R.id.spinner_content)).getSelectedItemPosition());
        assertEquals(-1, App.contentLastValue);
        assertEquals(-1, App.documentLastValue);
    }

    @Test
    public void theFilterOfTheEbaDersTabBuildsItsQuery() {
        // Lesson position 9 with class position 4 gives a query that lists classrooms before
        // courses, and it matches a single result.
        SearchEBADers ders = (SearchEBADers) applyFilter(1, R.id.spinner_eba_ders_lessons, 9, R.id.spinner_eba_ders_class, 4);
        assertEquals("&classrooms=4&courses=%C4%B0ngilizce", App.ebaDersSearchQuery);
        waitFor(() -> grid(ders).getAdapter().getCount() == 1);
    }

    @Test
    public void theFilterAskedOnTheWebTabOnlySaysThereIsNone() {
        // The web tab has no filter. Pressing the button only shows a toast, and the screen stays
        // on the search tabs.
        filterOn(2);
        assertEquals(main.getString(R.string.no_filter_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof SearchTabFragment);
    }

    /** The results of "a" on one tab, and the filter button pressed there. */
    void filterOn(int position) {
        tab(search("a"), position);
        click(R.id.filter);
    }

    /**
     * The filter of a tab's results of "a": two spinners set to their positions, applied; answers the results page
     * of that tab on the screen it opens.
     */
    Fragment applyFilter(int tab, int spinner1, int position1, int spinner2, int position2) {
        filterOn(tab);
        choose(spinner1, position1);
        choose(spinner2, position2);
        click(R.id.apply_button);
        SearchTabFragment again = (SearchTabFragment) shown();
        // Applying the filter shows a new SearchTabFragment on the same tab, so the results page
        // is taken from that fragment's adapter.
        assertEquals(tab, ((ViewPager) again.getView().findViewById(R.id.viewpager)).getCurrentItem());
        return again.pagerAdapter.getItem(tab);
    }

    void click(int id) {
        main.findViewById(id).performClick();
        // idle lets whatever the click posted to the main looper run before the caller reads the
        // screen.
        idle();
    }

    void choose(int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        idle();
    }
}
