/*
 * Shows the page named by the headline-link intent extra in a WebView with JavaScript, zoom and
 * DOM storage turned on, under a toolbar whose back arrow closes the activity. A navigation to the
 * portal URL closes the activity instead of loading it. On an SSL error a dialog asks the user:
 * yes proceeds, and no cancels and restarts the activity with the same intent. The screen diagonal
 * picks the orientation, as in the video screen.
 */
package tr.gov.mirorio.ebamobil.WebView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.hesap.R;

/**
 * web tarayıcı işlemlerini gerçekleştiren sınıftır
 * bu sınıf javascript, özel sertifikalar ve webview ile ilgli tanımlamaları,
 * ayarları ve işlemleri gerçekleştirir.
 */
public class WebViewActivity extends BaseActivity {

    public static final String TAG = "WebViewActivity";

    /**
     * Set in onCreate and used as the dialog context inside the WebViewClient callback.
     */
    private static Context activityContext;

    /**
     * Read from the intent extra and passed to loadUrl unchanged.
     */
    String headlineLink;
    private WebView webView;

    /**
     * Overwritten on every onCreate.
     */
    public static double staticDiagonalInches;

    /**
     * activite oluştuğunda yapılması gereken işlemleri barındıran fonksiyondur.
     * bu sinif javasxript, özel sertifikalar, tarayıcı oluşturulması ve bundlelerle
     * ilgili işlemleri gerçekleştirir.
     * @param savedInstanceState bundle değerlerini içermektedir.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        headlineLink = getIntent().getStringExtra(EBAMobilConstants.EBA_MOBIL_HEADLINE_LINK);
        webView = (WebView) findViewById(R.id.webview1);
        staticDiagonalInches = getInch();

        activityContext = this;

        // Same thresholds as the video screen; below 4.5 inches the orientation is left unchanged.
        if (staticDiagonalInches >= 6.3) {
            // 6.3"sa Landscape only
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            // 5" veya 4.5" için portrait only
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        // Settings are applied before loadUrl, so the first page already uses them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webView.loadUrl(headlineLink);

        Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);
        // The navigation icon is set on the toolbar before it becomes the action bar. Home-as-up
        // then routes taps on the arrow to onOptionsItemSelected as android.R.id.home.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarwebview);
        toolbar.setNavigationIcon(backArrow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A WebChromeClient is needed for browser UI callbacks such as JavaScript alert dialogs to
        // be handled.
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Exact, case-insensitive match against the portal URL: a match stops loading and
                // finishes the activity. Any other URL is loaded in this same view.
                if(url.equalsIgnoreCase(getString(R.string.eba_portal_url))) {
                    webView.stopLoading();
                    finish();
                }
                else
                {
                    view.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {

                    // Every SSL error opens this dialog, and the page stays paused until a button
                    // calls proceed or cancel.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    builder.setTitle("MEB SSL Sertifika Kontrolü");
                    builder.setMessage("Devam etmek istiyor musunuz?");
                    builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sslErrorHandler.proceed();
                        }
                    });
                    builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sslErrorHandler.cancel();
                            // Declining restarts the activity with the original intent, so
                            // headlineLink is loaded again from the start.
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

            }
        });
    }

    /**
     * bu fonksiyon seçilen itemin göre işlemleri gerçekleştirmektedir.
     * @param item : menuden seçilen elemanı içermektedir.
     * @return super.onOptionsItemSelected(item) : seçilen itemin super sınıf karşılığını döndürür.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Home finishes the activity, and the item is still passed to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ekranın köşegen uzunluğunu inç cinsinden hesaplayan fonksiyondur.
     * @return diagonalInches : cihaz ekranının köşegen uzunluğunu döndürür
     */
    public double getInch() {
        // Find out screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // Same calculation as in the fragment; for example 1080×1920 at 440 dpi gives about 5.0
        // inches.
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float y = metrics.heightPixels / metrics.ydpi;
        float x = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt((x * x) + (y * y));
        return diagonalInches;
    }
}
