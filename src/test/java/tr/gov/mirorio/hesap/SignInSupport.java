/*
 * Sets up the sign-in tests and drives them. cleanStart resets EbaStubServer, the App statics and
 * SessionManager's cached greenDAO session. open builds SSOLoginActivity and drains the main
 * looper. submit sends one route's login form over real HTTP to EbaStubServer, because the shadow
 * WebView records URLs without fetching them, and then feeds the reply into the WebView's client
 * callbacks. signInStudent chains these steps for the common case. cleanStart has to run before
 * open in each test, because App statics and the session field keep their values between tests.
 */
package tr.gov.mirorio.hesap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.greendaogenerator.DaoSession;
import tr.gov.mirorio.hesap.utils.SessionManager;
import tr.gov.mirorio.stub.EbaStubServer;

/** What the sign-in tests share: a clean start, and a login page used through the stand-in as the WebView would. */
public final class SignInSupport {
    private SignInSupport() {
    }

    /** The stand-in server with its default version, and none of the statics that an earlier sign-in leaves behind. */
    public static void cleanStart() throws ReflectiveOperationException {
        EbaStubServer.start();
        EbaStubServer.setNewestVersion(1);
        // A test in SignInTest switches BUILD_MODE to the eba_dukkan mode so that the update check
        // shows a dialog; this line sets it back for the next test.
        App.BUILD_MODE = "GOOGLE_PLAY";
        App.firstOpen = false;
        App.eDevletToken = "";
        App.yurtdisiToken = "";
        App.firebaseToken = "";
        // The greenDAO session would keep the database, and the sign-ins, of the test that opened it first.
        Field session = SessionManager.class.getDeclaredField("session");
        session.setAccessible(true);
        // The database is closed before the field is cleared, so no open handle is left behind
        // once the reference is gone.
        if (session.get(null) != null) {
            ((DaoSession) session.get(null)).getDatabase().close();
        }
        session.set(null, null);
    }

    /** The sign-in screen started as the calling app starts it. */
    public static SSOLoginActivity open(Intent intent) {
        SSOLoginActivity login = Robolectric.buildActivity(SSOLoginActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper during create and resume, such as
        // toasts and dialogs, before the caller starts asserting.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Taps a route's button and sends its login page's form to the stand-in. The answer goes to the WebView's
     * callbacks as the WebView would hand it on: a redirect to shouldOverrideUrlLoading; a page to onPageFinished,
     * then what the app's script logs from it to onConsoleMessage. Returns the address of the page.
     */
    public static String submit(SSOLoginActivity login, int button, String form) throws IOException {
        login.findViewById(button).performClick();
        WebView page = login.findViewById(R.id.webViewActivity);
        // The click has the activity load the route's page. The shadow records only that URL, so
        // the page is fetched here with the test's own connection.
        String url = shadowOf(page).getLastLoadedUrl();
        HttpURLConnection answer = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed. A redirect's Location header is the address the WebView
        // would offer to shouldOverrideUrlLoading.
        answer.setInstanceFollowRedirects(false);
        answer.setDoOutput(true);
        answer.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = answer.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String location = answer.getHeaderField("Location");
        if (location != null) {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, location);
            return url;
        }
        String html = new String(answer.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // After onPageFinished the last loaded URL is the script the app ran on the page. Its text
        // shows whether the app reads a pre element or the whole body.
        String script = shadowOf(page).getLastLoadedUrl();
        // From a pre element the raw inner text is logged. From the body, entities are unescaped:
        // "&lt;b&gt;" becomes "<b>". Because &amp; is replaced last, "&amp;lt;" ends as "&lt;" and
        // not "<".
        String logged = script.contains("getElementsByTagName('pre')") ? between(html, "<pre>", "</pre>")
                : between(html, "<body>", "</body>").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(logged, url, 1, ConsoleMessage.MessageLevel.LOG));
        return url;
    }

    private static String between(String text, String start, String end) {
        // Cuts between the first start marker and the first end marker. Both markers must be in
        // text, with the end marker after the start.
        return text.substring(text.indexOf(start) + start.length(), text.indexOf(end));
    }

    /** Signs the student in on the e-Okul page; returns the screen's 101 answer. */
    public static Intent signInStudent(Intent intent) throws IOException {
        SSOLoginActivity login = open(intent);
        submit(login, R.id.btn_student, "tckn=20000000204&password=ogrenci1");
        // The result is set only after the server's asynchronous answers, so the test polls until
        // the screen is finishing.
        waitFor(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        return shadowOf(login).getResultIntent();
    }
}
