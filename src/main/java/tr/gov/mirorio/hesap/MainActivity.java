/*
 * Hosts the portal page in a WebView and lets the page call back into the activity through a
 * bridge object. It also runs the web-service requests whose answers come back to its public
 * methods. onCreate sets up the view and loads the start URL, then asks for a version check and,
 * when a push token is known, registers the device. The QR flow runs from startQrReader to
 * onActivityResult, which picks a request by the scanner's result code. The answer methods then
 * open an outside link, hand a code back to the page, or send a second ETAP request, with
 * pendingQrCode carrying the scanned code along this chain.
 */
package tr.gov.mirorio.hesap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.ebamobil.Utils.UserInformation;
import tr.gov.mirorio.hesap.Application.App;
import tr.gov.mirorio.hesap.Decoder.DecoderActivity;
import tr.gov.mirorio.hesap.Model.Check;
import tr.gov.mirorio.hesap.Model.EtapCheck;
import tr.gov.mirorio.hesap.Model.EtapResponseCheck;
import tr.gov.mirorio.hesap.Model.QrCheck;

/**
 * The app's main screen: the EBA portal in a WebView, driven by the page through {@link JavaScriptInterface}.
 * The bridge calls come on the page's binder thread, so each member that touches the view posts its work to the
 * main thread. The web services are run through {@link BaseActivity#CallServiceExecuter}, their answers come back
 * to the public response methods.
 */
public class MainActivity extends BaseActivity {
    static final int REQUEST_QR_READER = 1;

    WebView webView;
    SharedPreferences prefs;
    /** The code last sent to the QR service, handed to the page when the service gives no outside link. */
    String pendingQrCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        App.setsMainActivity(this);
        // Set before the bridge is added, because addingPreferences and getViewPath use this store
        // and the page can call them as soon as it has loaded.
        prefs = getSharedPreferences(App.MY_PREFS_NAME, Context.MODE_PRIVATE);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Script must be on both for the bridge calls and for the evaluateJavascript calls made
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the bridge as the global object "Android". The bridge is given the
        // WebView as well as the activity.
        webView.addJavascriptInterface(new JavaScriptInterface(this, webView), "Android");
        // startUrl reads the launching intent, so a tap on a notification opens that
        // notification's page instead of the portal home.
        webView.loadUrl(startUrl(getIntent()));

        // Startup calls pass false as the second argument, while the calls the user starts (QR
        // reads, token) pass true. The resource named last picks the method that gets the answer.
        CallServiceExecuter(this, false, getString(R.string.check_version),
                new Object[]{getString(R.string.eba_market_server_json), getPackageName(), String.valueOf(App.minSDK)},
                getString(R.string.check_version_response), this, "false");
        // The token held in App wins. An empty one falls back to the copy saved under
        // "firebaseToken", and when neither exists the device is not registered.
        String token = App.firebaseToken.isEmpty() ? prefs.getString("firebaseToken", "") : App.firebaseToken;
        if (!token.isEmpty()) {
            CallServiceExecuter(this, false, getString(R.string.register_device),
                    new Object[]{getString(R.string.register_device_url), token, "android"},
                    getString(R.string.general_response), this, "false");
        }
    }

    /** The portal, a notification's link, or the portal page that a notification's action names. */
    private String startUrl(Intent intent) {
        String portal = getString(R.string.eba_portal_url);
        String link = intent.getStringExtra("linkNoti");
        // A direct link wins over an action, even when both extras are present.
        if (link != null) {
            return link;
        }
        String action = intent.getStringExtra("objNoti");
        if (action != null) {
            try {
                // The leading slash is cut so the path joins the portal string directly. For
                // example, "/odev/5" gives the portal plus "odev/5", and "odev/5" is kept as it
                // is.
                String path = new JSONObject(action).getJSONObject("mobileAction").getJSONObject("data").getString("path");
                return portal + (path.startsWith("/") ? path.substring(1) : path);
            } catch (JSONException e) {
                Log.e("MainActivity", "notification action without a path: " + action);
            }
        }
        return portal;
    }

    /**
     * Builds a call such as fn("text",true). quote writes the action as an escaped JSON string
     * literal, while the boolean is written bare. post moves the call onto the view's thread,
     * because callers may be on the bridge thread.
     */
    public static void callJavaScriptWebivew(final WebView webView, final String function, final String action, final boolean value) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(function + "(" + JSONObject.quote(action) + "," + value + ")", null);
            }
        });
    }

    /**
     * Same call shape with two quoted strings: the key "qrId" and the value "123" give
     * callBridge("qrId","123"). runOnUiThread runs at once when already on the main thread and
     * posts otherwise.
     */
    public void callJavaScriptQrWebView(final String function, final String key, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(function + "(" + JSONObject.quote(key) + "," + JSONObject.quote(value) + ")", null);
            }
        });
    }

    public void loadUrlWebview(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Clears cookies and web storage for every site, not only the portal. removeAllCookies works
     * asynchronously, with null meaning no callback, and flush writes the cookie store out at
     * once. The page already loaded stays on screen.
     */
    public void killAllAccountWebview() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                WebStorage.getInstance().deleteAllData();
            }
        });
    }

    /**
     * The scanner's answer comes back to onActivityResult under REQUEST_QR_READER.
     */
    public void startQrReader(final Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(context, DecoderActivity.class), REQUEST_QR_READER);
            }
        });
    }

    /**
     * Any value other than "landscape" or "portrait", such as "auto", lets the system choose the
     * orientation again.
     */
    public void setOrientation(final String mode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mode.equals("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (mode.equals("portrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });
    }

    public void addingPreferences(String key, String value) {
        // apply writes in the background. getViewPath reads the same key back from this store.
        prefs.edit().putString(key, value).apply();
    }

    public void getViewPath(String key) {
        // The answer goes back asynchronously through the page's callBridge function: the key and
        // its stored value, or "" when nothing was stored under that key.
        callJavaScriptQrWebView("callBridge", key, prefs.getString(key, ""));
    }

    /** A UEX code (a link to content outside the portal) is read through the QR service, which gives its link. */
    public void callUEXService(String uexCode) {
        // Set before the request, so the answer, which arrives later on the main thread, finds
        // this code.
        pendingQrCode = uexCode;
        CallServiceExecuter(this, true, getString(R.string.read_qr_code),
                new Object[]{getString(R.string.eba_qr_url), App.userID, uexCode},
                getString(R.string.check_qr_response), this, "false");
    }

    public void callToken(String serviceUrl, String token) {
        // The token is appended to the URL as it is, with no separator or encoding. A service URL
        // ending in "token=" plus the token "abc" gives "...token=abc".
        CallServiceExecuter(this, true, getString(R.string.call_token), new Object[]{serviceUrl + token},
                getString(R.string.general_response), this, "false");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a scanner that returns no data, are ignored, so every case
        // below can read extras from data.
        if (requestCode != REQUEST_QR_READER || data == null) {
            return;
        }
        // The scanner's result code picks the path: 1 checks a portal QR code, 2 hands an id to
        // the page, 4 loads a URL, 5 resolves a UEX link and 6 checks an ETAP board code. Any
        // other code, such as 0 for a cancel, falls to default and does nothing.
        switch (resultCode) {
            case 1:
                // This replaces any code left over from an earlier scan.
                pendingQrCode = data.getStringExtra("qrCode");
                CallServiceExecuter(this, true, getString(R.string.check_qr),
                        new Object[]{getString(R.string.eba_qr_url), pendingQrCode},
                        getString(R.string.check_qr_response), this, "false");
                break;
            case 2:
                String qrId = data.getStringExtra("qrId");
                // When the id is missing, nothing is sent to the page.
                if (qrId != null) {
                    callJavaScriptQrWebView("callBridge", "qrId", qrId);
                }
                break;
            case 4:
                loadUrlWebview(data.getStringExtra("url"));
                break;
            case 5:
                callUEXService(data.getStringExtra("link"));
                break;
            case 6:
                // Unlike cases 1 and 5, this path leaves pendingQrCode unchanged.
                CallServiceExecuter(this, true, getString(R.string.read_etap_qr_code),
                        new Object[]{getString(R.string.etap_qr_url), data.getStringExtra("qrCode")},
                        getString(R.string.etap_qr_response), this, "false");
                break;
            default:
                break;
        }
    }

    public void checkVersionResponse(Check check) {
        if (check == null) {
            return;
        }
        // Stored before the comparison, so App holds the server's value even when that value is
        // not a number.
        App.NEW_VERSION = check.getVersionInternal();
        try {
            // The server's value is trimmed and compared with the installed internal version. For
            // example, "  42 " becomes 42: an installed version of 41 shows the dialog, and 42 or
            // more ends here. Text that is not a whole number also ends without a dialog.
            if (Long.parseLong(check.getVersionInternal().trim()) <= UserInformation.getInternalVersion(this)) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        // Confirming opens this package's store page through the market scheme, and cancelling
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.eba_new_version)
                .setPositiveButton(R.string.tamam, (dialog, which) -> openExternal("market://details?id=" + getPackageName()))
                .setNegativeButton(R.string.iptal, null)
                .show();
    }

    public void checkQrResponse(QrCheck check) {
        if (check == null) {
            toastMesaj(this, getString(R.string.eba_service_error));
            return;
        }
        final String link = check.getExternalLink();
        // The text "null" counts as no link, the same as null and "".
        if (link != null && !link.isEmpty() && !link.equals("null")) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.link_direction_warning)
                    .setPositiveButton(R.string.devam, (dialog, which) -> openExternal(link))
                    .setNegativeButton(R.string.iptal, null)
                    .show();
        } else {
            // Without a link, the page gets the code through callBridge with the key "qrId", the
            // same key that result code 2 uses.
            callJavaScriptQrWebView("callBridge", "qrId", pendingQrCode);
        }
    }

    /** A board that can be paired gets the portal session of this device as its token. */
    public void EtapCallbackResponse(EtapCheck check) {
        if (check == null) {
            toastMesaj(this, getString(R.string.eba_service_error));
            return;
        }
        // Only "true" in any letter case, such as "TRUE", lets pairing go on. The default "" left
        // by a missing key refuses it.
        if (!"true".equalsIgnoreCase(check.getAvailable())) {
            toastMesaj(this, getString(R.string.eba_etap_not_available));
            return;
        }
        // The cookie header that the WebView holds for the portal URL is sent as the token. With
        // no cookies the header is null, and an empty string is sent instead.
        String session = CookieManager.getInstance().getCookie(getString(R.string.eba_portal_url));
        CallServiceExecuter(this, true, getString(R.string.send_etap_token),
                new Object[]{getString(R.string.etap_token_callback_url), check.getUuid(), session == null ? "" : session},
                getString(R.string.etap_token_response), this, "false");
    }

    public void EtapResponse(EtapResponseCheck check) {
        // A null answer shows the generic service error. Otherwise the toast shows the service's
        // own message, which is "" when the key was missing.
        toastMesaj(this, check == null ? getString(R.string.eba_service_error) : check.getMessage());
    }

    private void openExternal(String link) {
        // NEW_TASK lets the link open in a task of its own.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
