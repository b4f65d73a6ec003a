/*
 * Checks that EBAMobilActivity starts SSOLoginActivity for a result and acts on the answer. The
 * request codes the tests expect are 77 for an ordinary sign-in, 79 when the "EbaDers" extra is
 * present and 78 for sign-out. A result of 101 moves on, either to the main screen, to
 * EBADersActivity or to a new sign-in after logout. A result of 103 starts the sign-in again.
 * cleanStart wipes the sign-in state before every test.
 */
package tr.gov.mirorio.ebamobil.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.hesap.SignInSupport.signInStudent;

import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.SSOLoginActivity;
import tr.gov.mirorio.hesap.SSOLogoutActivity;
import tr.gov.mirorio.hesap.SignInSupport;
import tr.gov.mirorio.hesap.utils.DBHelper;

/** EBAMobilActivity hands sign-in and sign-out to the SSO screens and goes on with their answers. */
@RunWith(RobolectricTestRunner.class)
public class EbaMobilSignInTest {
    private EBAMobilActivity mobil;

    @Before
    public void cleanStart() throws ReflectiveOperationException {
        SignInSupport.cleanStart();
    }

    private void open(Intent intent) {
        mobil = Robolectric.buildActivity(EBAMobilActivity.class, intent).setup().get();
    }

    /** The sign-in screen that EBAMobilActivity started by its component name, and it waits for the answer. */
    private IntentForResult loginStarted(int requestCode) {
        // Reads the next start that expects a result; the checks then pin the target component,
        // this app's id under "appnid" and the request code.
        IntentForResult started = shadowOf(mobil).getNextStartedActivityForResult();
        assertEquals(new ComponentName(mobil, SSOLoginActivity.class), started.intent.getComponent());
        assertEquals(mobil.getString(R.string.appid), started.intent.getStringExtra("appnid"));
        assertEquals(requestCode, started.requestCode);
        // The activity stays open while it waits for the sign-in answer.
        assertFalse(mobil.isFinishing());
        return started;
    }

    @Test
    public void afterSignInTheMainScreenOpensWithTheAccount() throws Exception {
        open(new Intent());
        IntentForResult login = loginStarted(77);
        // A 103 answer makes the activity ask for sign-in again, under the same request code 77.
        shadowOf(mobil).receiveResult(login.intent, 103, null);
        login = loginStarted(77);
        // signInStudent completes a sign-in for the started intent and returns the answer the
        // login screen would send back.
        Intent answer = signInStudent(login.intent);
        shadowOf(mobil).receiveResult(login.intent, 101, answer);

        Intent next = shadowOf(mobil).getNextStartedActivity();
        assertEquals(new ComponentName(mobil, EBAAnaSayfa.class), next.getComponent());
        // After handing over to the main screen the activity finishes itself, so Back does not
        // return to it.
        assertTrue(mobil.isFinishing());
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class, next).setup().get();
        // The main screen's account carries the token from the answer, plus the user's name, id,
        // school and city.
        assertEquals(answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN), main.account.token);
        assertEquals("Mehmet Kaya", main.account.fullName);
        assertEquals("1002", main.account.userUniqueId);
        assertEquals(750101, main.account.schoolId);
        assertEquals(6, main.account.cityId);
    }

    @Test
    public void theEbaDersSignInOpensEbaDers() throws Exception {
        // With the "EbaDers" extra, sign-in uses request code 79 and leads to EBADersActivity
        // instead of the main screen.
        open(new Intent().putExtra("EbaDers", "ebaders"));
        IntentForResult login = loginStarted(79);
        shadowOf(mobil).receiveResult(login.intent, 101, signInStudent(login.intent));
        Intent next = shadowOf(mobil).getNextStartedActivity();
        assertEquals(new ComponentName(mobil, EBADersActivity.class), next.getComponent());
        EBADersActivity lessons = Robolectric.buildActivity(EBADersActivity.class, next).setup().get();
        // The lessons screen's WebView loads the eba_ders_url resource.
        assertEquals(mobil.getString(R.string.eba_ders_url), shadowOf((WebView) lessons.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theLogoutButtonSignsOutAndStartsTheLoginAgain() throws Exception {
        open(new Intent());
        // Signs in on the device without delivering a result, so the logout below has an account,
        // preferences and a user row to remove.
        signInStudent(loginStarted(77).intent);
        mobil.findViewById(R.id.logout_button).performClick();
        IntentForResult logout = shadowOf(mobil).getNextStartedActivityForResult();
        assertEquals(new ComponentName(mobil, SSOLogoutActivity.class), logout.intent.getComponent());
        assertEquals(78, logout.requestCode);

        // Runs the logout screen the button started; it must finish at once with result 101 after
        // removing the account, the ebaSSOPrefs preferences and the app-user row.
        SSOLogoutActivity out = Robolectric.buildActivity(SSOLogoutActivity.class, logout.intent).setup().get();
        assertTrue(out.isFinishing());
        assertEquals(101, shadowOf(out).getResultCode());
        assertEquals(0, AccountManager.get(mobil).getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE).length);
        assertTrue(mobil.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(new DBHelper().getAppUserByUserIdAndAppId(mobil, "1002", mobil.getString(R.string.appid)));

        // Delivering the logout's 101 result makes the activity start sign-in again under request
        // code 77.
        shadowOf(mobil).receiveResult(logout.intent, 101, null);
        loginStarted(77);
    }
}
