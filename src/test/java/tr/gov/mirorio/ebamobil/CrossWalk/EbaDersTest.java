/*
 * Checks the lesson-site screens against a local stub server. The first test opens the lesson site
 * from the main screen's drawer and drives the WebView client with three kinds of links. A link
 * inside the lesson site stays in the view, a link elsewhere becomes a browser intent, and the
 * portal URL is taken over and swaps the fragment back to the main page. The second test starts
 * the lesson activity with no intent data. Both tests store an active token first and expect it as
 * the ebaPortal cookie on the lesson site.
 */
package tr.gov.mirorio.ebamobil.CrossWalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.MainAnasayfa.MainPageFragment;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.utils.DBHelper;
import tr.gov.mirorio.stub.EbaStubServer;

/** The lesson site (EBA Ders) in the app: the main screen's drawer entry, and the lesson screen opened without a link. */
@RunWith(RobolectricTestRunner.class)
public class EbaDersTest {

    @Test
    public void theDrawersLessonSiteSignsInWithTheTokenKeepsItsPagesAndLeavesForTheHomePage() {
        EbaStubServer.start();
        // The token must be stored before the drawer action opens the lesson view, which is
        // expected to set the cookie.
        new DBHelper().setPrefData(App.getContext(), "activetoken", "t0k3n");
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_eba_ders, 0);
        // The drawer action's fragment change runs on the main looper, so the looper is idled
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EbaDersWebView ders = (EbaDersWebView) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        WebView web = ders.getView().findViewById(R.id.webVi);
        assertEquals(EBAMobilConstants.EBA_DERS_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(EBAMobilConstants.EBA_DERS_URL).contains("ebaPortal=t0k3n"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the lesson page itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, EBAMobilConstants.EBA_DERS_URL + "lesson/801"));
        assertNull(shadowOf(main).getNextStartedActivity());
        String outside = EbaStubServer.baseUrl() + "/web/gunes-sistemi";
        // The return value is not checked here; the activity that was started is.
        client.shouldOverrideUrlLoading(web, outside);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(outside), browser.getData());

        // true means the app handles the portal link itself. The lesson fragment is replaced by
        // MainPageFragment once the looper runs.
        assertTrue(client.shouldOverrideUrlLoading(web, main.getString(R.string.eba_portal_url)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MainPageFragment);
    }

    @Test
    public void theLessonScreenWithoutALinkOpensTheLessonSite() {
        // The same stored token is expected as the cookie when the activity starts without a link.
        new DBHelper().setPrefData(App.getContext(), "activetoken", "t0k3n");
        EBADersActivity lessons = Robolectric.buildActivity(EBADersActivity.class).setup().get();
        assertEquals(EBAMobilConstants.EBA_DERS_URL, shadowOf((WebView) lessons.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(EBAMobilConstants.EBA_DERS_URL).contains("ebaPortal=t0k3n"));
    }
}
