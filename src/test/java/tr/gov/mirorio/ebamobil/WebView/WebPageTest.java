/*
 * Opens `WebViewActivity` with the link stored under the key from `R.string.ebamobil_link`. The
 * `open` helper checks that this link is the first one loaded and returns the page's
 * `WebViewClient`, so the tests can call its callbacks directly as the WebView would. The `page`
 * and `web` fields are set by `open`, so each test calls it first.
 */
package tr.gov.mirorio.ebamobil.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The in-app web page that search hits open (WebViewActivity, with the link the search screens put in its intent). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    final String link = EbaStubServer.baseUrl() + "/web/mirorio.gov.tr-hakkinda";
    /**
     * The extra's key comes from resources, and the same key is used to read the link back from
     * the restarted intent.
     */
    final Intent intent = new Intent(App.getContext(), WebViewActivity.class).putExtra(App.getContext().getString(R.string.ebamobil_link), link);
    WebViewActivity page;
    WebView web;

    WebViewClient open() {
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = page.findViewById(R.id.webview1);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getWebViewClient();
    }

    @Test
    public void theLinkOpensInTheAppAndLeavingToThePortalHomeClosesIt() {
        WebViewClient client = open();
        String next = EbaStubServer.baseUrl() + "/web/gunes-sistemi";
        // An address on the stub loads in the same view, and the activity stays open.
        client.shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // The portal address is taken from resources, and loading it finishes the activity.
        client.shouldOverrideUrlLoading(web, page.getString(R.string.eba_portal_url));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSslQuestionGoesOnOrOpensThePageAgain() {
        WebViewClient client = open();
        StringBuilder answers = new StringBuilder();
        // Records the calls in order, so one string shows which answer each button gave.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel ");
            }
        };
        // Each pass raises the error again and answers the newest dialog. Positive goes first,
        // then negative, and the looper is idled so work posted by the click runs.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            client.onReceivedSslError(web, handler, null);
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("MEB SSL Sertifika Kontrolü", shadowOf(question).getTitle().toString());
            question.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Positive proceeds. Negative cancels, then finishes the page and starts it again with the
        // same link.
        assertEquals("proceed cancel ", answers.toString());
        assertTrue(page.isFinishing());
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(link, again.getStringExtra(page.getString(R.string.ebamobil_link)));
    }
}
