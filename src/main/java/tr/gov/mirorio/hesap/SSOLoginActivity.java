/*
 * Runs single sign-on login for a calling app, identified by the "appnid" intent extra. On
 * creation it records connectivity, picks the screen orientation from the display size and
 * requests a version check. It then either re-checks a stored token for the active user or shows
 * the login screen. Each login button opens a web view whose navigation or console output produces
 * a token, which goes to the matching WebServiceConnection call. The static contexts, service and
 * callingAppId are shared with other classes and are replaced on every onCreate.
 */
package tr.gov.mirorio.hesap;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.victor.loading.rotate.RotateLoading;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceExecuter;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.UserInformation;
import tr.gov.mirorio.ebamobil.Utils.cache.CacheUtil;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.greendaogenerator.AppUser;
import tr.gov.mirorio.hesap.Model.Check;
import tr.gov.mirorio.hesap.response.EBA005;
import tr.gov.mirorio.hesap.utils.DBHelper;
import tr.gov.mirorio.hesap.utils.Statics;
import tr.gov.mirorio.hesap.utils.WebServiceConnection;

/**
 * Entry point of the SSO login process. This activity reads the calling
 * application id from the intent extras, checks for a newer version of the
 * application and either checks the stored session of the active user or
 * shows the login page.
 */
public class SSOLoginActivity extends BaseActivity {

    /**
     * Filled from the "appnid" extra in parseIntentExtras. Every call site appends "", so a
     * missing extra reaches the service as the text "null".
     */
    public static String callingAppId;
    /**
     * Set from getInch() in every onCreate and read right after it to choose the orientation.
     */
    public static double staticDiagonalInches;
    @SuppressLint("StaticFieldLeak")
    private static Context dialogContext;
    @SuppressLint("StaticFieldLeak")
    private static Context activityContext;
    /**
     * Rebuilt in each onCreate. service wraps acm, and every auth call in this class goes through
     * it.
     */
    public static WebServiceConnection service;
    public static AccountManager acm;
    public DBHelper dbHelper;
    /**
     * Holds the flag last passed to login(), so true means the login screen was opened for a new
     * or unknown pairing.
     */
    public boolean firstAppLogin;
    SharedPreferences.Editor prefsEditor;
    AppUser appUser;
    ProgressDialog progressDialog;
    Button loginButton;
    Button studentButton;
    Button aolButton;
    Button eDevletButton;
    Button yurtdisiButton;
    /**
     * Active user id from the "activeuserid" preference. Null means no stored user, and onCreate
     * then goes straight to the login screen.
     */
    public String userId;
    private WebView webView;
    private Tracker tracker;
    /**
     * Sent as the first parameter of the version request in checkAppVersion.
     */
    private String checkVersionUrl = EBAHesapConstants.EBA_CHECK_VERSION_URL;
    /**
     * One-shot latch for the console handlers of the eDevlet and yurtdisi pages. They clear it
     * before parsing, and only login() sets it back to true. A second logged line containing
     * resultCode therefore cannot start a second login call.
     */
    Boolean canHandleResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the loading page first
        setContentView(R.layout.loading);

        // Set the dialogContext to activity.
        dialogContext = this;
        activityContext = this;
        staticDiagonalInches = getInch();
        App.isLogin = false;
        App.flag = true;

        // Online state is 1 when mobile or wifi is connected and 2 otherwise. It is computed here
        // once per creation, and the button handlers compare it with 1 to decide whether to show
        // the no-connection alert.
        if (!isConnected3g(App.getContext())
                && !isConnectedWifi(App.getContext())) {
            HttpPostObject.isOnline = 2;
        } else {
            HttpPostObject.isOnline = 1;
        }

        tracker = ((App) getApplication()).getDefaultTracker();

        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // initialize progress bar
        RotateLoading rotateLoading = new RotateLoading(activityContext);
        // The dialog is shown with the spinner, then its content is replaced by the logo image set
        // up below. Its window is sized to 300 by 300 pixels, matching the image's layout params.
        // In this class only login() cancels it, so on the stored-token paths it stays up.
        progressDialog = new ProgressDialog(activityContext,
                R.style.StyledDialog);
        progressDialog.show();
        progressDialog.setContentView(rotateLoading);
        progressDialog.getWindow().setLayout(300, 300);

        ImageView splashScreen = new ImageView(this);
        splashScreen.setLayoutParams(new ViewGroup.LayoutParams(300, 300));
        splashScreen.setMaxHeight(300);
        splashScreen.setMaxWidth(300);
        splashScreen.setImageResource(R.drawable.eba_logo);
        if (progressDialog != null)
            progressDialog.setContentView(splashScreen);


        // pick the orientation by the screen diagonal
        if (staticDiagonalInches >= 6.3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The auth base URLs are stored before the service is created and before any auth call
        // below uses it.
        Statics.sso_auth_base_url = EBAHesapConstants.EBA_SSO_AUTH;
        Statics.sso_auth_check_base_url = EBAHesapConstants.EBA_AUTH_CHECK;

        acm = AccountManager.get(SSOLoginActivity.this);
        this.dbHelper = new DBHelper();
        service = new WebServiceConnection(acm);


        // parse intent extras
        if (!parseIntentExtras()) {
            Toast.makeText(dialogContext,
                    R.string.str_error_wrong_sso_params, Toast.LENGTH_SHORT)
                    .show();
            EBA005 error = new EBA005();
            error.resultCode = "EBA.005";
            error.resultText = "Wrong SSO params. Check your Android code.";
            setResult(105, error.prepareResponse());
            finish();
            return;
        }


        // check for new version
        checkAppVersion();

        userId = dbHelper.getPrefData(dialogContext, "activeuserid");

        // if no pair exists
        if (userId == null) {
            // this method launches login page to create new pair.
            login(true);
        }
        // if pair exists
        else {

            // check user credentials
            if (pairExists()) { // user is a member before
                String access_token = dbHelper.getPrefData(dialogContext,
                        "activetoken");
                service.SSOAuthCheck(dialogContext, callingAppId + "",
                        access_token);
            } else if (pairLocalExists()) {// user is active on device
                String access_token = dbHelper.getPrefData(dialogContext,
                        "activetoken");
                service.SSOAuthCheck(dialogContext, callingAppId + "",
                        access_token);

            } else {// every condition fails, user is new, create new pair
                login(true);
            }
        }

    }


    /**
     * Checks if a pair exists between the active user and this application's
     * own app id.
     *
     * @return true if the pair exists between user - own appid.
     */
    public boolean pairLocalExists() {
        // Looks up the active user against this app's own id from the appid resource, not against
        // callingAppId. The result is kept in appUser as a side effect.
        appUser = dbHelper.getAppUserByUserIdAndAppId(
                SSOLoginActivity.dialogContext, userId,
                SSOLoginActivity.dialogContext.getString(R.string.appid));
        return appUser != null;
    }

    /**
     * checks if the pair exists between user - appid and returns objects
     *
     * @return true if the pair exists between user - appid.
     */
    public boolean pairExists() {
        // Same lookup as pairLocalExists but keyed by callingAppId. If callingAppId is null, the
        // null id is passed through to the database helper.
        appUser = dbHelper.getAppUserByUserIdAndAppId(dialogContext, userId,
                callingAppId);
        return appUser != null;
    }

    /**
     * This method shows the eba login page.
     */
    public void login(boolean val) {
        // Resets canHandleResult so a later eDevlet or yurtdisi result can be processed again.
        // setLoginView(val) also runs the logout and unpair branch when val is false.
        this.firstAppLogin = val;
        canHandleResult = true;
        setLoginView(val);
        if (progressDialog != null)
            progressDialog.cancel();

    }


    /**
     * Method to parse intent extras.
     *
     * @return whether extras exist or not
     */
    @SuppressWarnings("deprecation")
    private boolean parseIntentExtras() {

        // Returns true for any extras bundle. Bundle.getString gives null for an absent key, so
        // extras without "appnid" still count as success and leave callingAppId null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            callingAppId = extras.getString("appnid");
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home id comes from the toolbar navigation arrow set in setLoginView, so tapping it
        // closes this activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setLoginView(boolean isLogin) {
        // Replaces the loading layout with the login layout. It wires six click handlers, each of
        // which swaps in webview_layout and reassigns the webView field.
        setContentView(R.layout.login);

        Toolbar toolbar = null;

        // The toolbar becomes the action bar with a left-arrow navigation icon and an empty title,
        // so only the arrow is visible.
        if (App.firstOpen) {
            Drawable homeAsUpIndicator = getResources().getDrawable(R.drawable.left_arrow_final);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            final ActionBar ab = getSupportActionBar();
            ab.setTitle("");
            toolbar.setNavigationIcon(homeAsUpIndicator);
            toolbar.setTitle("");
            App.firstOpen = true;
        }

        TextView txtPermission = (TextView) findViewById(R.id.txt_permission);
        TextView txtAllow = (TextView) findViewById(R.id.txt_allow);


        // isLogin false means the screen was opened after a sign-out. This branch starts the
        // logout activity by component name, runs accountLogout and sends a device-unpair request.
        if (!isLogin) {
            txtPermission.setText(R.string.str_allow);

            Intent appMgr = new Intent();
            appMgr.setComponent(new ComponentName("tr.gov.mirorio.hesap",
                    "tr.gov.mirorio.hesap.SSOLogoutActivity"));
            startActivity(appMgr);
            SSOLogoutActivity ssoLogout = new SSOLogoutActivity();
            ssoLogout.accountLogout(dialogContext);

            // Parameters are the notification unpair URL and the current firebase token. The
            // request is sent only when mobile or wifi is connected, as CallServiceExecuter
            // checks.
            CallServiceExecuter(App.getContext(),
                    true,
                    App.getContext().getString(R.string.unpair_device),
                    new Object[]{ServiceContstant.EBA_BASE_ROOT_URL_NOTI
                            + App.getContext().getString(
                            R.string.notification_unpair_device),
                            App.firebaseToken},
                    App.getContext().getString(R.string.general_response), this,
                    "false");
            // Cleared only after the parameter array was built, so the unpair request still
            // carries the previous token.
            App.firebaseToken = "";
        }

        loginButton = (Button) findViewById(R.id.btn_giris);
        eDevletButton = (Button) findViewById(R.id.btn_edevlet);
        studentButton = (Button) findViewById(R.id.btn_student);
        aolButton = (Button) findViewById(R.id.btn_aol);
        yurtdisiButton = (Button) findViewById(R.id.btn_yurtdisi);


        // Once "isRemember" has been saved as true by the txtAllow handler, the txtAllow link is
        // hidden on later visits.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isRemember = prefs.getBoolean("isRemember", false);

        if (isRemember) {

            txtAllow.setVisibility(View.GONE);

        }

        // Saves the remember choice in both App and preferences, marks the app as logged in and
        // opens EBAAnaSayfa without any web login.
        txtAllow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                App.isRemember = true;

                prefsEditor.putBoolean("isRemember", true);
                prefsEditor.apply();

                App.isLogin = true;
                App.firstOpen = true;
                Intent anasayfa = new Intent(v.getContext(),
                        EBAAnaSayfa.class);

                // NEW_TASK with CLEAR_TASK empties the current task, so EBAAnaSayfa becomes its
                // only activity and back cannot return here.
                anasayfa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(anasayfa);

            }

        });


        // Student login. The e-okul page is loaded, and the first navigation it attempts is
        // intercepted to read a token from the URL.
        studentButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View arg0) {
                setContentView(R.layout.webview_layout);

                // The alert only informs the user, and the page load below still proceeds.
                if (HttpPostObject.isOnline != 1) {
                    alertMesaj(dialogContext, res().getString(
                            R.string.str_error_no_internet_connection));
                }
                final ImageButton backButton = (ImageButton) findViewById(R.id.webview_back_button);
                // Back restarts this activity with its original intent, so onCreate reruns the
                // version check and session decision.
                backButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("PrivateResource")
                    @Override
                    public void onClick(View v) {
                        backButton.setBackgroundColor(getResources().getColor(
                                R.color.dim_foreground_disabled_material_dark));
                        Intent i = getIntent();
                        finish();
                        startActivity(i);

                    }
                });

                webView = (WebView) SSOLoginActivity.this.findViewById(R.id.webViewActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.loadUrl(EBAMobilConstants.E_OKUL_URL);

                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        String appIdExtracted = "";

                        // Example: a URL ending in "?token=abc" splits to two parts and yields
                        // "abc". "a=b&c=d" yields "b&c". A URL with no "=", or one ending in "=",
                        // leaves the empty string, because split drops trailing empty parts.
                        String[] splitList = url.split("=");

                        if (splitList.length > 1) {
                            appIdExtracted = splitList[1];
                        }

                        // Returning true cancels the navigation, so the web view stays on the
                        // current page while the student auth call runs.
                        callLoginServiceStudent(appIdExtracted);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        // let the user decide whether to continue
                        AlertDialog.Builder builder = new AlertDialog.Builder(SSOLoginActivity.dialogContext);
                        builder.setTitle("MEB SSL Sertifika Kontrolü");
                        builder.setMessage("Devam etmek istiyor musunuz?");

                        builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });

                        builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                Intent i = getIntent();
                                finish();
                                startActivity(i);
                            }
                        });

                        final AlertDialog dialog2 = builder.create();
                        dialog2.show();
                    }
                });


            }
        });


        // AOL login, following the same intercept-and-split pattern as the student button but with
        // AOL_URL and callLoginServiceAOL.
        aolButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View arg0) {

                if (HttpPostObject.isOnline != 1) {
                    alertMesaj(dialogContext, res().getString(
                            R.string.str_error_no_internet_connection));
                }
                setContentView(R.layout.webview_layout);

                final ImageButton backButton = (ImageButton) findViewById(R.id.webview_back_button);
                backButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("PrivateResource")
                    @Override
                    public void onClick(View v) {
                        backButton.setBackgroundColor(getResources().getColor(
                                R.color.dim_foreground_disabled_material_dark));
                        Intent i = getIntent();
                        finish();
                        startActivity(i);

                    }
                });
                webView = (WebView) SSOLoginActivity.this.findViewById(R.id.webViewActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.loadUrl(EBAMobilConstants.AOL_URL);

                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        String appIdExtracted = "";

                        String[] splitList = url.split("=");

                        if (splitList.length > 1) {
                            appIdExtracted = splitList[1];
                        }

                        // As with the student flow, every intercepted navigation triggers a login
                        // call and is cancelled.
                        callLoginServiceAOL(appIdExtracted);
                        return true;
                    }


                });


            }
        });


        // eDevlet login. The result arrives as page text, not in a URL. onPageFinished injects a
        // script that logs the first pre element, and onConsoleMessage parses that log line as
        // JSON.
        eDevletButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View arg0) {
                setContentView(R.layout.webview_layout);

                final ImageButton backButton = (ImageButton) findViewById(R.id.webview_back_button);
                backButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("PrivateResource")
                    @Override
                    public void onClick(View v) {
                        backButton.setBackgroundColor(getResources().getColor(
                                R.color.dim_foreground_disabled_material_dark));
                        Intent i = getIntent();
                        finish();
                        startActivity(i);

                    }
                });

                webView = (WebView) SSOLoginActivity.this.findViewById(R.id.webViewActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.loadUrl(EBAMobilConstants.E_DEVLET_URL);

                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                        String temp = consoleMessage.message();

                        // Only a message containing "resultCode" is handled. The latch is cleared
                        // and the web view hidden before parsing, so even malformed JSON blocks
                        // further handling until login() resets it.
                        if (temp.contains("resultCode") && canHandleResult) {
                            JSONObject jObject = null;
                            try {
                                canHandleResult = false;
                                App.eDevletToken = "";
                                webView.setVisibility(View.GONE);
                                jObject = new JSONObject(temp);

                                // Example: {"resultCode":"EBA.001","content":"T"} sends T to
                                // callLoginServiceEdevlet and stores it in App.eDevletToken. Any
                                // other code shows the error toast and rebuilds the login screen
                                // through login(true).
                                if (jObject.getString("resultCode").equalsIgnoreCase("EBA.001")) {
                                    callLoginServiceEdevlet(jObject.getString("content"));
                                    App.eDevletToken = jObject.getString("content");

                                } else {
                                    webView.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), R.string.edevlet_error_message, Toast.LENGTH_LONG).show();
                                    SSOLoginActivity.this.login(true);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                webView.setVisibility(View.GONE);

                            }
                        }

                        return true;

                    }
                });

                webView.setWebViewClient(new WebViewClient() {

                    // Runs after every page load, including intermediate ones. Only script output
                    // that contains resultCode is acted on.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // log the page result so that onConsoleMessage can parse it
                        webView.loadUrl("javascript:console.log(document.body.getElementsByTagName('pre')[0].innerHTML);");
                    }

                    // Loads every link in this same web view, so the whole flow stays inside the
                    // app until the result page logs its JSON.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        view.loadUrl(url);
                        return false;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        // let the user decide whether to continue
                        AlertDialog.Builder builder = new AlertDialog.Builder(SSOLoginActivity.dialogContext);
                        builder.setTitle("MEB SSL Sertifika Kontrolü");
                        builder.setMessage("Devam etmek istiyor musunuz?");

                        builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });

                        builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                Intent i = getIntent();
                                finish();
                                startActivity(i);
                            }
                        });

                        final AlertDialog dialog2 = builder.create();
                        dialog2.show();
                    }
                });
            }
        });

        // Logins from abroad. Like eDevlet, the result is read from the page text through the
        // console, but this page's navigation is never followed.
        yurtdisiButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View arg0) {

                if (HttpPostObject.isOnline != 1) {
                    alertMesaj(dialogContext, res().getString(
                            R.string.str_error_no_internet_connection));
                }
                setContentView(R.layout.webview_layout);

                final ImageButton backButton = (ImageButton) findViewById(R.id.webview_back_button);
                backButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("PrivateResource")
                    @Override
                    public void onClick(View v) {
                        backButton.setBackgroundColor(getResources().getColor(
                                R.color.dim_foreground_disabled_material_dark));
                        Intent i = getIntent();
                        finish();
                        startActivity(i);

                    }
                });

                webView = (WebView) SSOLoginActivity.this.findViewById(R.id.webViewActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.loadUrl(EBAMobilConstants.YURTDISI_URL);


                webView.setWebViewClient(new WebViewClient() {

                    // Returning true blocks every navigation away from the loaded page. The URL is
                    // only logged.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        Log.e("url", url);

                        return true;
                    }

                    // Logs the whole body text rather than a pre element, so the page body itself
                    // must be the JSON result.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // log the page text so that onConsoleMessage can parse it
                        webView.loadUrl("javascript:console.log(document.body.innerText);");
                    }


                });

                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                        String temp = consoleMessage.message();


                        if (temp.contains("resultCode") && canHandleResult) {
                            JSONObject jObject = null;
                            try {
                                canHandleResult = false;
                                App.yurtdisiToken = "";
                                webView.setVisibility(View.GONE);
                                jObject = new JSONObject(temp);

                                // content is itself a JSON string. Example: content
                                // {"ebaId":"42","cookie":"c"} calls callLoginServiceYurtdisi("42")
                                // and stores "c" as App.yurtdisiToken. A missing key throws
                                // JSONException and falls to the catch below.
                                if (jObject.getString("resultCode").equalsIgnoreCase("EBA.001")) {
                                    JSONObject yurtdisiObject = new JSONObject(jObject.getString("content"));
                                    callLoginServiceYurtdisi(yurtdisiObject.getString("ebaId"));
                                    App.yurtdisiToken = yurtdisiObject.getString("cookie");

                                } else {
                                    webView.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), R.string.edevlet_error_message, Toast.LENGTH_LONG).show();
                                    SSOLoginActivity.this.login(true);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                webView.setVisibility(View.GONE);

                            }
                        }

                        return true;

                    }
                });

            }
        });


        // Teacher login. Three analytics hits are sent first: the screen name, a screen view and a
        // button-click event.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                tracker.setScreenName("Android EbaMobil SSO Login Activity");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                tracker.send(new HitBuilders.EventBuilder().setLabel(" Android EbaMobil SSO Login Activity").setCategory("Android EbaMobil SSO Login Activity")
                        .setAction("Android EbaMobil Login Button Clicked").build());


                if (HttpPostObject.isOnline != 1) {
                    alertMesaj(dialogContext, res().getString(
                            R.string.str_error_no_internet_connection));
                }
                setContentView(R.layout.webview_layout);

                final ImageButton backButton = (ImageButton) findViewById(R.id.webview_back_button);
                backButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("PrivateResource")
                    @Override
                    public void onClick(View v) {
                        backButton.setBackgroundColor(getResources().getColor(
                                R.color.dim_foreground_disabled_material_dark));
                        Intent i = getIntent();
                        finish();
                        startActivity(i);

                    }
                });

                webView = (WebView) SSOLoginActivity.this.findViewById(R.id.webViewActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                // The URL comes from the mebbis_url string resource, unlike the other flows, which
                // use EBAMobilConstants.
                webView.loadUrl(getString(R.string.mebbis_url));

                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        String appIdExtracted = "";

                        String[] splitList = url.split("=");

                        if (splitList.length > 1) {
                            appIdExtracted = splitList[1];
                        }

                        // Same URL split as the student flow, sent to the teacher auth call.
                        callLoginServiceTeacher(appIdExtracted);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        // let the user decide whether to continue
                        AlertDialog.Builder builder = new AlertDialog.Builder(SSOLoginActivity.dialogContext);
                        builder.setTitle("MEB SSL Sertifika Kontrolü");
                        builder.setMessage("Devam etmek istiyor musunuz?");

                        builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });

                        builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                Intent i = getIntent();
                                finish();
                                startActivity(i);
                            }
                        });

                        final AlertDialog dialog2 = builder.create();
                        dialog2.show();
                    }
                });


            }


        });
    }


    /**
     * These wrappers route a token to the matching WebServiceConnection call. All of them add
     * callingAppId as text except the yurtdisi one, which sends only the id.
     */
    public void callLoginServiceEdevlet(String token) {

        service.SSOAuthCheckEdevlet(dialogContext, callingAppId + "", token);
    }

    public void callLoginServiceYurtdisi(String token) {

        service.SSOAuthCheckYurtdisi(dialogContext, token);
    }


    public void callLoginServiceTeacher(String token) {

        service.SSOAuthCheckTeacher(dialogContext, callingAppId + "", token);
    }

    public void callLoginServiceStudent(String token) {

        service.SSOAuthCheckStudent(dialogContext, callingAppId + "", token);
    }

    public void callLoginServiceAOL(String token) {

        service.SSOAuthCheckAOL(dialogContext, callingAppId + "", token);
    }

    /**
     * Picks the request URL resource by BUILD_MODE. Both variants send checkVersionUrl, this
     * package name and the string "14", and name the same response resource.
     */
    private void checkAppVersion() {
        if (App.BUILD_MODE.equalsIgnoreCase(App.getContext().getString(R.string.eba_build_mode_eba_dukkan))) {
            CallServiceExecuter(
                    App.getContext(),
                    true,
                    App.getContext().getString(R.string.get_check_version),
                    new Object[]{
                            checkVersionUrl,
                            dialogContext.getPackageName(),
                            String.valueOf(14)
                    },
                    App.getContext().getString(
                            R.string.eba_get_response_check_version), this,
                    "false");
        } else if (App.BUILD_MODE.equalsIgnoreCase(App.getContext().getString(R.string.eba_build_mode_google_play))) {
            CallServiceExecuter(
                    App.getContext(),
                    true,
                    App.getContext().getString(R.string.get_check_version_for_google_play),
                    new Object[]{
                            checkVersionUrl,
                            dialogContext.getPackageName(),
                            String.valueOf(14)
                    },
                    App.getContext().getString(
                            R.string.eba_get_response_check_version), this,
                    "false");
        }
    }


    /**
     * Returns the approximate (diagonal) inches of the display.
     */
    public double getInch() {
        // Converts pixels to physical inches per axis using the per-axis dpi, then takes the
        // hypotenuse. Example: 1080 / 420 is about 2.57 and 1920 / 420 is about 4.57, giving
        // sqrt(6.61 + 20.9), about 5.25 inches.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float x = dm.heightPixels / dm.ydpi;
        float y = dm.widthPixels / dm.xdpi;
        return Math.sqrt(y * y + x * x);
    }

    /**
     * Call any service using ServiceExecuter.
     */
    @Override
    public void CallServiceExecuter(Context context, boolean spinnerOn,
                                    String serviceURL, Object params[], String definedGetResponse,
                                    Object activity, String isDownload) {

        // Offline calls return silently, with no error or callback. Online, a ServiceExecuter is
        // built from the URL, parameters, response name and target, and executed with an empty
        // JSON object.
        if (isConnected3g(context) || isConnectedWifi(context)) {
            JSONObject jObj = new JSONObject();
            ServiceExecuter spe = new ServiceExecuter(serviceURL, params,
                    definedGetResponse, activity, isDownload);
            spe.execute(jObj);
        }
    }

    /**
     * Check if the device is connected to a mobile network.
     *
     * @return boolean
     */
    @Override
    public boolean isConnected3g(Context context) {
        // Returns false when the connectivity service or the mobile network info is missing, or
        // when any exception is thrown, so callers only ever get a boolean.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (connectivity != null) {
                info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Check if the device is connected to wifi.
     *
     * @return boolean
     */
    @Override
    public boolean isConnectedWifi(Context paramContext) {
        // Same pattern as isConnected3g but for TYPE_WIFI. Callers treat mobile or wifi as online.
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = null;
            if (localConnectivityManager != null) {
                localNetworkInfo = localConnectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            if (localNetworkInfo != null) {
                if (localNetworkInfo.isConnected()) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Callback method for checkVersion request. Asks the user to update if a
     * newer version exists.
     */
    public void GetCheckVersionResponse(Check check) {
        // Acts only on a non-null Check whose result code is exactly "EBA.001". A null version
        // string or a non-numeric one throws, and the outer catch just prints the exception.
        try {
            if (check != null
                    && check.getResultCode().equals("EBA.001")) {
                // Example: server "15" against installed 14 means an update is needed. Equal or
                // lower versions do nothing.
                if (Integer.valueOf(check.getVersionInternal()) > UserInformation
                        .getInternalVersion(dialogContext)) {
                    // The account is logged out before the dialog appears. The dialog cannot be
                    // cancelled, so the user's only choice is the update button.
                    SSOLogoutActivity.accountLogout(dialogContext);
                    new AlertDialog.Builder(dialogContext)
                            .setTitle("Bilgi")
                            .setMessage(
                                    "EBA uygulamas\u0131 g\u00fcncellenmi\u015ftir. L\u00fctfen g\u00fcncelleyiniz.")
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // For the eba_dukkan build, the store app is launched
                                            // by package name, or nothing is launched if it is not
                                            // installed. For the google_play build, the store is
                                            // opened by package id.
                                            if (App.BUILD_MODE.equalsIgnoreCase(App.getContext().getString(R.string.eba_build_mode_eba_dukkan))) {
                                                Intent intent = dialogContext.getPackageManager()
                                                        .getLaunchIntentForPackage(
                                                                "tr.gov.mirorio.market");
                                                if (intent != null) {
                                                    startActivity(intent);
                                                }
                                            } else if ((App.BUILD_MODE.equalsIgnoreCase(App.getContext().getString(R.string.eba_build_mode_google_play)))) {
                                                String appPackageName = getPackageName();
                                                // If no activity handles the market scheme, the same
                                                // package id is opened as a web page instead.
                                                try {
                                                    startActivity(new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("market://details?id="
                                                                    + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                                    + appPackageName)));
                                                }
                                            }
                                            // The app always closes after the button, whether or
                                            // not a store was opened, so the old version cannot
                                            // keep running.
                                            finish();
                                            System.exit(0);
                                        }
                                    }).setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the most recently created instance, or null before any onCreate has run.
     */
    public static Context getContext() {
        return activityContext;
    }

    @Override
    public void alertMesaj(Context context, String message) {
        // A simple message dialog with a single button that only dismisses it. Any exception from
        // building or showing it is printed and swallowed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Mesaj");
            builder.setMessage(message);
            builder.setPositiveButton("Tamam",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // only dismisses the dialog
                        }
                    });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a web view open steps back through its history and finishes this activity at
        // the first page. Without a web view, back leaves the login screen for EBAAnaSayfa. The
        // key-down is consumed in both cases.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                // Clears the cache, marks EBAAnaSayfa for a first start and the app as logged in,
                // then opens EBAAnaSayfa in a cleared task.
                CacheUtil.clearAllCache();

                EBAAnaSayfa.firstStart = true;
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();

                App.firstOpen = true;
                App.isLogin = true;

                Intent anasayfa = new Intent();
                anasayfa.setComponent(new ComponentName(this,
                        EBAAnaSayfa.class));
                anasayfa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(anasayfa);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, not just this screen.
        finish();
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
