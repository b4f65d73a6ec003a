/*
 * Tests JavaScriptInterface by calling its methods from Java on the instance MainActivity
 * registered on its WebView under the name "Android". The web shell is reached by going launcher,
 * then SplashScreenActivity, then MainActivity. Each test checks one effect: the WebView's last
 * loaded URL or last evaluated script, an App static, a SharedPreferences value, the requested
 * orientation, or a started activity.
 */
package tr.gov.mirorio.hesap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tr.gov.mirorio.hesap.Application.App;
import tr.gov.mirorio.hesap.Decoder.DecoderActivity;
import tr.gov.mirorio.stub.EbaStubServer;

/** The page's bridge calls, each reaching the web shell the way the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebShellBridgeTest {
    /**
     * BASE is read once, when the class is initialized.
     */
    static final String BASE = EbaStubServer.baseUrl();
    MainActivity main;
    WebView webView;
    JavaScriptInterface bridge;

    private void openWebShell() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // MainActivity is built from the intent the splash started, so it opens as it does from
        // the launcher.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        webView = main.findViewById(R.id.webview);
        bridge = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    private String lastScript() {
        // The bridge posts its script to the main thread, so the looper is drained before the last
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void navigationCallsLoadTheirPagesInTheWebView() {
        openWebShell();
        assertEquals(main, App.getsMainActivity());
        bridge.navigateToUrl(BASE + "/portal/ders");
        assertEquals(BASE + "/portal/ders", shadowOf(webView).getLastLoadedUrl());
        // downloadUrl loads the address in the WebView and also keeps it in App.DownloadUrl.
        bridge.downloadUrl(BASE + "/media/kitap.pdf");
        assertEquals(BASE + "/media/kitap.pdf", shadowOf(webView).getLastLoadedUrl());
        assertEquals(BASE + "/media/kitap.pdf", App.DownloadUrl);
        bridge.renewSession();
        assertEquals(main.getString(R.string.eba_giris_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void viewPathsAreStoredAndHandedBackToThePage() {
        openWebShell();
        // The argument is split at the pipe into key and value, so "lesson|/ders/5" stores
        // "/ders/5" under "lesson" in App.MY_PREFS_NAME.
        bridge.saveViewPaths("lesson|/ders/5");
        assertEquals("/ders/5", main.getSharedPreferences(App.MY_PREFS_NAME, 0).getString("lesson", null));
        bridge.getViewPaths("lesson");
        // The stored value comes back as an escaped JSON string inside a callBridge call, so
        // "/ders/5" arrives as "\/ders\/5".
        assertEquals("callBridge(\"lesson\",\"\\/ders\\/5\")", lastScript());
    }

    @Test
    public void orientationIsLockedAndUnlocked() {
        openWebShell();
        bridge.lockOrientationLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        bridge.lockOrientationPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        bridge.unlockOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
    }

    @Test
    public void removeAllCookieSignsThePortalOut() {
        openWebShell();
        CookieManager.getInstance().setCookie(BASE + "/portal/", "session=abc");
        bridge.removeAllCookie();
        // A null cookie means none is left for the portal path after removeAllCookie.
        assertNull(CookieManager.getInstance().getCookie(BASE + "/portal/"));
    }

    @Test
    public void bridgeReadyHandsThePendingQrCodeToThePage() {
        openWebShell();
        // The pending code is set before the page reports ready. callBridgeReady hands it over as
        // qrId, clears it to "" so it is given only once, and sets EBA_DERS_LOAD.
        App.thirdQr = "QR" + 42;
        bridge.callBridgeReady("");
        assertEquals("callBridge(\"qrId\",\"QR42\")", lastScript());
        assertEquals("", App.thirdQr);
        assertTrue(App.EBA_DERS_LOAD);
    }

    @Test
    public void openQrReaderStartsTheReaderForAResultAndAnUrlComesBackToTheWebView() {
        openWebShell();
        bridge.openQrReader();
        assertTrue(App.qrReady);
        ShadowActivity.IntentForResult reader = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DecoderActivity.class.getName(), reader.intent.getComponent().getClassName());
        // A result with code 4 and a "url" extra makes MainActivity load that address in its
        // WebView.
        shadowOf(main).receiveResult(reader.intent, 4, new Intent().putExtra("url", "https://www.meb.gov.tr/duyuru"));
        assertEquals("https://www.meb.gov.tr/duyuru", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void zoomOperationsFillTheMeetingValues() {
        openWebShell();
        // A true "owner" field ends up as "teacher" in App.zoomUserOwner. The meeting id, surname
        // and topic are copied to their App fields.
        bridge.zoomOperations("{\"meetingId\":\"91234\",\"type\":\"1\",\"owner\":true,\"userName\":\"Ayşe\","
                + "\"userSuname\":\"Kaya\",\"domain\":\"zoom.us\",\"topic\":\"Fen\",\"serviceUrl\":\"" + BASE + "/portal/\",\"token\":\"t1\"}");
        assertEquals("91234", App.zoomMeetingId);
        assertEquals("teacher", App.zoomUserOwner);
        assertEquals("Kaya", App.zoomUserSurname);
        assertEquals("Fen", App.topic);
    }

    @Test
    public void startExternalAppOpensTheStorePageWhenTheAppIsMissing() {
        openWebShell();
        // The package is not installed under Robolectric, so the bridge opens storeUrl with
        // ACTION_VIEW instead of the scheme.
        bridge.startExternalApp("{\"packageName\":\"tr.gov.mirorio.market\",\"scheme\":\"ebamarket://open\","
                + "\"storeUrl\":\"market://details?id=tr.gov.mirorio.market\"}");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=tr.gov.mirorio.market"), opened.getData());
    }
}
