/*
 * Fragment that shows a lesson site in a WebView, signed in through a cookie that carries the
 * stored token. On view creation it measures the screen diagonal to fix the orientation and reads
 * "activetoken" through DBHelper. It then replaces session cookies with an ebaPortal cookie for
 * EBA_DERS_DOMAIN_URL and loads EBA_DERS_URL. Its WebViewClient keeps navigation inside that
 * domain or on "arama" URLs, sends the portal URL back to MainPageFragment, and hands any other
 * URL to an outside app.
 */
package tr.gov.mirorio.ebamobil.CrossWalk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.View.MainAnasayfa.MainPageFragment;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.utils.DBHelper;

public class EbaDersWebView extends BaseFragment {
    public static final String TAG = "WebViewActivity";
    /**
     * Static so other classes can reach the current page; onDestroyView sets it to null.
     */
    public static WebView webView;
    private String activeToken;
    public static double staticDiagonalInches;
    private DBHelper dbHelper;
    FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.eba_ders_webview_layoyut, container, false);
        webView = (WebView) view.findViewById(R.id.webVi);
        staticDiagonalInches = getInch();
        dbHelper = new DBHelper();
        if (dbHelper != null) {
            activeToken = dbHelper.getPrefData(App.getContext(), "activetoken");
        }
        // Screens of 6.3 inches or more are locked to landscape and those from 4.5 up to 6.3 to
        // portrait; below 4.5 the orientation is not requested.
        if (staticDiagonalInches >= 6.3) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are removed before the token cookie is set, and sync flushes the store,
        // so the first load already carries the current token.
        cookieManager.removeSessionCookie();
        String cookieString = "ebaPortal=" + activeToken + "; domain=" + EBAMobilConstants.EBA_DERS_DOMAIN_URL + ";path=/";
        cookieManager.setCookie(EBAMobilConstants.EBA_DERS_DOMAIN_URL, cookieString);
        CookieSyncManager.getInstance().sync();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes the navigation, so the WebView never loads the portal
                // page itself.
                if (url.equalsIgnoreCase(getString(R.string.eba_portal_url))) {
                    fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.containerView, new MainPageFragment()).commit();
                    return true;
                }
                // A URL containing neither the domain nor "arama" stops loading and is passed in
                // an ACTION_VIEW intent to whichever app handles it.
                if (!(url.contains(EBAMobilConstants.EBA_DERS_DOMAIN_URL) || (url.contains("arama")))) {
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(EBAMobilConstants.EBA_DERS_URL, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    @Override
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixels over dots per inch give each side in inches; for example, 1080/420 ≈ 2.57 and
        // 1920/420 ≈ 4.57 give a diagonal of about 5.24, which falls in the portrait band.
        float hi = dm.heightPixels / dm.ydpi;
        float wi = dm.widthPixels / dm.xdpi;
        double screenInches = Math.sqrt(wi * wi + hi * hi);
        return screenInches;
    }
}
