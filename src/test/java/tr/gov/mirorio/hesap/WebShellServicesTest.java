/*
 * Tests how MainActivity handles QR reader results and its start-up service calls against
 * EbaStubServer. Each result code leads to a different request, and the outcome shows as a bridge
 * script, a warning dialog, a toast, a started activity or a loaded page. The server is started
 * before every test, and its version is set back to 1 afterwards because one test raises it.
 */
package tr.gov.mirorio.hesap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tr.gov.mirorio.hesap.Application.App;
import tr.gov.mirorio.stub.EbaStubServer;

/** The web shell's service calls, through the QR reader's results, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebShellServicesTest {
    MainActivity main;
    WebView webView;

    @Before
    public void server() {
        EbaStubServer.start();
    }

    @After
    public void defaultVersion() {
        EbaStubServer.setNewestVersion(1);
    }

    /**
     * Each call builds a new splash and a new MainActivity and replaces the fields, so a test may
     * call it several times.
     */
    private void openWebShell(Intent splashIntent) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        webView = main.findViewById(R.id.webview);
    }

    private void scanned(int resultCode, Intent data) {
        // The reader is started for a result, and the test then answers that request with the
        // given code and data, as if the reader had returned.
        main.startQrReader(main);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, resultCode, data);
        // Takes one more entry off the started-activity queue before the test reads the queue
        // itself.
        shadowOf(main).getNextStartedActivity();
    }

    private String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aCheckedQrCodeIsHandedToThePage() {
        openWebShell(new Intent());
        scanned(1, new Intent().putExtra("qrCode", "KTP301S12"));
        // Code 1 with a qrCode is checked with the server before the page gets it, so the test
        // polls for the callBridge script.
        waitFor(() -> "callBridge(\"qrId\",\"KTP301S12\")".equals(lastScript()));
    }

    @Test
    public void aUexCodeOpensItsOutsideLinkAfterTheWarning() {
        openWebShell(new Intent());
        // Code 5 carries a link code that the server resolves to the page opened later; confirming
        // the warning's positive button opens it with ACTION_VIEW.
        scanned(5, new Intent().putExtra("link", "UEX7F3A"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.link_direction_warning), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(EbaStubServer.baseUrl() + "/web/gunes-sistemi"), opened.getData());
    }

    @Test
    public void anEtapBoardIsPairedWithThePortalSession() {
        openWebShell(new Intent());
        // The portal cookie is set before the scan, because the code 6 pairing uses the portal
        // session; the toast text comes from the server's answer.
        CookieManager.getInstance().setCookie(main.getString(R.string.eba_portal_url), "ebaPortal=oturum-1");
        scanned(6, new Intent().putExtra("qrCode", "4F2A9C"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Tahta eşleştirildi: 5-A sınıfı etkileşimli tahta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoardThatCannotBePairedIsRefused() {
        openWebShell(new Intent());
        // The server refuses this code, so the app shows its own eba_etap_not_available text
        // instead of a server message.
        scanned(6, new Intent().putExtra("qrCode", "000000"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.eba_etap_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionAsksToUpdate() {
        EbaStubServer.setNewestVersion(5);
        openWebShell(new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's newest version is kept as the string "5" in App.NEW_VERSION.
        assertEquals("5", App.NEW_VERSION);
        assertEquals(main.getString(R.string.eba_new_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theDeviceIsRegisteredWithItsFirebaseToken() {
        App.firebaseToken = "web-shell-device-1";
        openWebShell(new Intent());
        // The registration is sent at start with App.firebaseToken, so the token is set before the
        // shell opens.
        waitFor(() -> EbaStubServer.registeredDevices().containsKey("web-shell-device-1"));
    }

    @Test
    public void notificationExtrasOpenTheirPages() {
        openWebShell(new Intent().putExtra("link", EbaStubServer.baseUrl().replace("http://", "") + "/portal/duyuru/7"));
        assertEquals(EbaStubServer.baseUrl() + "/portal/duyuru/7", shadowOf(webView).getLastLoadedUrl());
        openWebShell(new Intent().putExtra("notificationAction",
                "{\"mobileAction\":{\"action\":\"open\",\"data\":{\"path\":\"/ders/5\"}}}"));
        assertEquals(main.getString(R.string.eba_portal_url) + "ders/5", shadowOf(webView).getLastLoadedUrl());
        // A notificationAction that is not valid JSON falls back to the portal URL.
        openWebShell(new Intent().putExtra("notificationAction", "{ders/5"));
        assertEquals(main.getString(R.string.eba_portal_url), shadowOf(webView).getLastLoadedUrl());
    }
}
