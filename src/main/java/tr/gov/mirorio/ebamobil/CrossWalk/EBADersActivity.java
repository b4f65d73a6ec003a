/*
 * Shows a toolbar and a WebView, fixes the screen's orientation by its physical size, swaps the
 * WebView's session cookies for the stored token and then loads the requested page. onCreate does
 * all the setup. Back walks the page history before closing, while the toolbar arrow closes at
 * once.
 */
package tr.gov.mirorio.ebamobil.CrossWalk;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.utils.DBHelper;

/**
 * The lesson site (EBA Ders) and the portal's other pages inside the app. Like EbaDersWebView, it
 * signs the user in with the stored active token as the ebaPortal cookie. It opens the link given
 * under the ebamobil_link extra, or the lesson site when there is none.
 */
public class EBADersActivity extends BaseActivity {

    WebView webView;
    /**
     * Static, so every instance and other classes see the size measured by the latest onCreate.
     */
    public static double staticDiagonalInches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eba_ders_activity);

        staticDiagonalInches = getInch();
        // 6.3 inches and up are locked to landscape, 4.5 and up to portrait.
        if (staticDiagonalInches >= 6.3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);
        toolbar.setNavigationIcon(backArrow);

        String link = getIntent().getStringExtra(EBAMobilConstants.EBA_MOBIL_HEADLINE_LINK);
        // An empty extra is treated like a missing one.
        if (link == null || link.isEmpty()) {
            link = EBAMobilConstants.EBA_DERS_URL;
        }

        // The session cookies are dropped first, then the lesson site gets the stored token.
        String activeToken = new DBHelper().getPrefData(this, "activetoken");
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes the session cookies of every site, not only this one.
        cookieManager.removeSessionCookies(null);
        if (activeToken != null) {
            // Set for the lesson site's address itself, so it goes with every page of that host.
            cookieManager.setCookie(EBAMobilConstants.EBA_DERS_DOMAIN_URL, "ebaPortal=" + activeToken + "; path=/");
        }
        // Writes the cookie store out before the first page is requested.
        cookieManager.flush();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages the site links to open here too.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the pages first, then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow arrives as android.R.id.home and closes the screen without walking
        // back through the page history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Divides pixels by dots per inch on each axis to get inches, then applies Pythagoras.
     * Example: 1080×1920 at 400 dpi gives 2.7 by 4.8 inches and √30.33 ≈ 5.51, which is portrait.
     * getMetrics gives the area the app may use, which can leave out system bars.
     */
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        return Math.sqrt(x * x + y * y);
    }
}
