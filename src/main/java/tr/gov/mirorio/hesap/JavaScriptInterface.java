/*
 * Bridge exposed to the WebView's JavaScript through @JavascriptInterface methods. Most calls go
 * through App.getsMainActivity() to load URLs, change orientation, clear accounts, start the QR
 * reader or save view paths. Other calls write shared static fields on App, such as the QR values,
 * zoom meeting fields and flags. callBridgeReady uses those App fields to pass a stored QR value
 * to the page once and then clears it. Several methods only log, or return fixed strings.
 */
package tr.gov.mirorio.hesap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.hesap.Application.App;

/**
 * Every bridge method depends on App.getsMainActivity() returning the current MainActivity; it is
 * not null-checked here.
 */
class JavaScriptInterface {
    Context mContext;
    WebView webView;
    Constants constants;

    JavaScriptInterface(Context c, WebView webView) {
        mContext = c;
        this.webView = webView;
    }

    /**
     * The editor is never assigned in this class.
     */
    SharedPreferences.Editor editor = null;

    @JavascriptInterface
    public String getFromAndroid() {
        return "This is from android.";
    }

    @JavascriptInterface
    public void navigateToUrl(final String url) {
        Log.e("JsInterface", "navigateToUrl");
        Log.e("js", url);
        MainActivity activity = App.getsMainActivity();
        activity.loadUrlWebview(url);
    }

    @JavascriptInterface
    public void downloadUrl(final String url) {
        Log.e("JsInterface", "downloadUrl");
        MainActivity activity = App.getsMainActivity();
        activity.loadUrlWebview(url);
        // The URL is stored in App.DownloadUrl after the page load has been requested.
        App.DownloadUrl = url;
    }

    @JavascriptInterface
    public void renewSession() {
        Log.e("JsInterface", "renewSession");
        MainActivity activity = App.getsMainActivity();
        // A session renewal always reloads the eba_giris_url resource, whatever page is shown.
        activity.loadUrlWebview(activity.getString(R.string.eba_giris_url));
    }

    @JavascriptInterface
    public void navigateToLoginUrl(final String url) {
        Log.e("JsInterface", "navigateToLoginUrl");
        MainActivity activity = App.getsMainActivity();
        // The url argument is ignored; the eba_giris_url resource is always loaded instead.
        activity.loadUrlWebview(activity.getString(R.string.eba_giris_url));
    }

    @JavascriptInterface
    public void removeAllCookie() {
        Log.e("JsInterface", "removeAllCookie");
        MainActivity activity = App.getsMainActivity();
        activity.killAllAccountWebview();
    }
   @JavascriptInterface
   public void openQrReader() {
      Log.e("JsInterface", "openQrReader");
      // App.qrReady is set before the reader starts, so code that reads it later sees a scan in
      // progress.
      App.qrReady = true;
      MainActivity activity = App.getsMainActivity();
      activity.startQrReader(mContext);
   }


    @JavascriptInterface
    public void runApplication(String app) {
    }
@JavascriptInterface
    public void openUrl(final String url) {
        Log.e("JsInterface", "openUrl");
        MainActivity activity = App.getsMainActivity();
        activity.loadUrlWebview(url);
    }

    @JavascriptInterface
    public void showSpinner() {
        Log.e("JsInterface", "showSpinner");
    }
    //progress bar
    @JavascriptInterface
    public void hideSpinner() {
        Log.e("JsInterface", "hideSpinner");
    }

    @JavascriptInterface
    public void hideAllSpinner() {
        Log.e("JsInterface", "hideAllSpinner");
    }

    @JavascriptInterface
    public void callBridgeReady(String data) {
        Log.e("JsInterface", "callBridgeReady");
        Log.e("EBA", App.thirdQr);
        Log.e("EBA", App.qrCode);
        MainActivity activity = App.getsMainActivity();
        App.EBA_DERS_LOAD = true;
        // On TV, the page is told about the camera with setCameraInfo and false.
        if(App.isItTV){
            MainActivity.callJavaScriptWebivew(webView,"callBridge","setCameraInfo",false);
        }
        // A QR value stored earlier, for example by SplashScreenActivity from a qrcode link
        // parameter, is passed to the page and then reset to an empty string so it is sent only
        // once.
        if (App.thirdQr != "") {
            App.qrFlag = false;
            Log.e("EBA JSINTERFACE", "qrFlag" + App.qrFlag);
            // Values that contain UEX go to the UEX service call; all others go to the page as a
            // qrId bridge call.
            if (App.thirdQr.contains("UEX")){
                activity.callUEXService(App.thirdQr);
            }else{
                activity.callJavaScriptQrWebView("callBridge", "qrId", App.thirdQr);
            }
            App.thirdQr = "";
            Log.e("EBA JSINTERFACE", "qrFlag" + App.qrFlag);
        }
        // App.qrCode follows the same one-time handoff as thirdQr, but always as a qrId bridge
        // call.
        if (App.qrCode != "") {
            App.qrFlag = false;
            Log.e("EBA JSINTERFACE", "" + App.qrFlag);
            activity.callJavaScriptQrWebView("callBridge", "qrId", App.qrCode);
            App.qrCode = "";
        }
    }

    @JavascriptInterface
    public void zoomOperations(final String data) {
        try {
            MainActivity activity = App.getsMainActivity();
            // Each field is read in order. If a key is missing, the exception is swallowed, the
            // fields set before it keep their new values, and callToken is not called.
            JSONObject zoomObject = new JSONObject(data);
            App.zoomMeetingId = zoomObject.getString("meetingId");
            App.zoomUserType = zoomObject.getString("type");
            // The boolean owner field becomes the role string, for example true gives teacher and
            // false gives student.
            if (zoomObject.getBoolean("owner")){
                App.zoomUserOwner = "teacher";
            }else{
                App.zoomUserOwner = "student";
            }
            App.zoomUserName = zoomObject.getString("userName");
            App.zoomUserSurname = zoomObject.getString("userSuname");
            App.WEB_DOMAIN = zoomObject.getString("domain");
            App.topic = zoomObject.getString("topic");
            // The token request is made only after every App zoom field has been filled.
            activity.callToken(zoomObject.getString("serviceUrl") , zoomObject.getString("token"));
        } catch (Exception e) {

        }

    }

    @JavascriptInterface
    public void zoomOperations(Object data, Object extra) {
    }

    @JavascriptInterface
    public void unlockOrientation() {
        Log.e("JsInterface", "unlockOrientation");
        // On TV, the unlock request is ignored so the orientation stays fixed; the lock requests
        // below apply on every device.
        if (!App.isItTV){
            App.getsMainActivity().setOrientation("unlock");
        }

    }

    @JavascriptInterface
    public void lockOrientationLandscape() {
        Log.e("JsInterface", "lockOrientationLandscape");
        App.getsMainActivity().setOrientation("landscape");
    }

    @JavascriptInterface
    public void lockOrientationPortrait() {
        Log.e("JsInterface", "lockOrientationPortrait");
        App.getsMainActivity().setOrientation("portrait");
    }

    @JavascriptInterface
    public String getSystemName() {
        Log.e("getSystemName", "getSystemName");
        // Both getSystemName and getProductName return the same fixed identifier.
        return "androidCrosswalkTablet";
    }

    @JavascriptInterface
    public String getProductName() {
        Log.e("JsInterface", "getProductName");
        return "androidCrosswalkTablet";
    }

    @JavascriptInterface
    public void CreateDownloadDirectoryIfNecessary() {
        Log.e("JsInterface", "CreateDownloadDirectoryIfNecessary");

    }

    @JavascriptInterface
    public void saveViewPaths(String reference){
        // The input must contain a pipe. For example, "home|/a/b" gives ref "home" and val "/a/b".
        // Input with no pipe throws when index 1 is read.
        String[] myStringArray = reference.split("\\|");
        String ref = myStringArray[0];
        String val = myStringArray[1];
        MainActivity activity = App.getsMainActivity();
       activity.addingPreferences(ref, val);
    }
    @JavascriptInterface
    public void getViewPaths(String reference){
        MainActivity activity = App.getsMainActivity();
        // No value is returned to JavaScript here; MainActivity.getViewPath handles the reply.
        activity.getViewPath(reference);
    }
    @JavascriptInterface
    public void startExternalApp(String data) {
        MainActivity activity = App.getsMainActivity();
        String packageName = null;
        String scheme = null;
        String storeUrl = null;
        try {
            // If parsing fails, the exception is only printed, and the values not yet read stay
            // null before the package lookup below.
            JSONObject startObject = new JSONObject(data);
            packageName = startObject.getString("packageName");
            scheme = startObject.getString("scheme");
            storeUrl = startObject.getString("storeUrl");
        } catch (JSONException e){
            e.printStackTrace();
        }

        final PackageManager pm = activity.getPackageManager();
        // An installed package with a launch intent is opened through its scheme URI; otherwise
        // the storeUrl is opened instead. Both intents are plain ACTION_VIEW with
        // FLAG_ACTIVITY_NEW_TASK.
        if (pm.getLaunchIntentForPackage(packageName) != null){
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse(scheme));
            activity.startActivity(mIntent);
        }else{
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse(storeUrl));
            activity.startActivity(mIntent);

        }
    }

}
