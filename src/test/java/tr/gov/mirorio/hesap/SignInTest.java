/*
 * Tests SSOLoginActivity as another app launches it, with an appnid extra. It checks the result
 * codes (101 for success, 105 for wrong parameters), the activetoken and activeuserid keys in the
 * ebaSSOPrefs preferences, the accounts of the EBA type, and the DBHelper rows. Each test starts
 * from SignInSupport.cleanStart. The login routes run through SignInSupport.submit, so the answer
 * that the app's callbacks see is whatever EbaStubServer returns for the posted form.
 */
package tr.gov.mirorio.hesap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;
import static tr.gov.mirorio.hesap.SignInSupport.open;
import static tr.gov.mirorio.hesap.SignInSupport.submit;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.utils.DBHelper;
import tr.gov.mirorio.stub.EbaStubServer;

/** SSOLoginActivity started by a calling app: its answers, the stored session, and the five login routes. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The appnid extra is what lets the screen go on. With a bare Intent, the first test shows the
     * screen refusing and ending.
     */
    private final Intent caller = new Intent().putExtra("appnid", "7C0DE01");

    @Before
    public void cleanStart() throws ReflectiveOperationException {
        SignInSupport.cleanStart();
    }

    @After
    public void defaultVersion() {
        // Some tests raise the server's newest version to 5. Resetting it after each test keeps a
        // failed test from leaving version 5 for test classes that do not call cleanStart.
        EbaStubServer.setNewestVersion(1);
    }

    private SharedPreferences session() {
        return app.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
    }

    private Account[] accounts() {
        return AccountManager.get(app).getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE);
    }

    /** Signs in through a route's page (checking that it is the page setting) and returns the 101 answer. */
    private Intent signIn(int button, int page, String form) throws Exception {
        SSOLoginActivity login = open(caller);
        // submit returns the address of the page the button loaded. Comparing it with the route's
        // string resource shows that the button opened its configured page.
        assertEquals(app.getString(page), submit(login, button, form));
        waitFor(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        return shadowOf(login).getResultIntent();
    }

    private static String fullName(Intent answer) {
        return answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_USER_FULLNAME);
    }

    @Test
    public void withoutAnAppIdTheScreenAnswersWrongParametersAndEnds() {
        SSOLoginActivity login = open(new Intent());
        assertEquals(app.getString(R.string.str_error_wrong_sso_params), ShadowToast.getTextOfLatestToast());
        assertEquals(105, shadowOf(login).getResultCode());
        assertEquals("EBA.005", shadowOf(login).getResultIntent().getStringExtra(app.getString(R.string.eba_result_code)));
        assertTrue(login.isFinishing());
        // No route button exists, so the screen ended before it inflated its layout.
        assertNull(login.findViewById(R.id.btn_student));
    }

    @Test
    public void aNewerVersionAsksToUpdateAndSignsTheUserOut() {
        App.BUILD_MODE = app.getString(R.string.eba_build_mode_eba_dukkan);
        EbaStubServer.setNewestVersion(5);
        // An account and an activeuserid are seeded first, so that the sign-out caused by the
        // update shows as their removal.
        AccountManager.get(app).addAccountExplicitly(new Account("Mehmet Kaya", EBAHesapConstants.EBA_ACCOUNT_TYPE), null, null);
        session().edit().putString("activeuserid", "1002").commit();
        open(caller);
        // The screen's progress dialog is shown first; the update dialog follows the server's answer.
        waitFor(() -> "EBA uygulaması güncellenmiştir. Lütfen güncelleyiniz.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(0, accounts().length);
        assertNull(session().getString("activeuserid", null));
    }

    @Test
    public void aStoredSessionIsCheckedWithTheServerAndAnswered() throws Exception {
        String token = SignInSupport.signInStudent(caller).getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN);
        // The second open has no click and no form. It ends by itself with 101 and the same token,
        // taken from the session stored by the first sign-in.
        SSOLoginActivity again = open(caller);
        waitFor(again::isFinishing);
        assertEquals(101, shadowOf(again).getResultCode());
        assertEquals(token, shadowOf(again).getResultIntent().getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN));
        assertEquals("Mehmet Kaya", fullName(shadowOf(again).getResultIntent()));
        // The version check (not newer) was answered before the session check, and signed no one out.
        assertEquals(1, accounts().length);
    }

    @Test
    public void aRejectedSessionSignsOutUnpairsTheDeviceAndShowsTheLoginScreen() throws Exception {
        SignInSupport.signInStudent(caller);
        // The device is registered under this firebaseToken before the screen opens, so the
        // unpairing can be seen in EbaStubServer.registeredDevices.
        App.firebaseToken = "cihaz-oturum-1";
        HttpURLConnection register = (HttpURLConnection) new URL(app.getString(R.string.register_device_url)
                + "?firebaseToken=cihaz-oturum-1&osType=android&ebaId=1002").openConnection();
        assertEquals(200, register.getResponseCode());
        // The stored token is replaced with a value that the server's session check rejects.
        session().edit().putString("activetoken", "suresi-dolmus").commit();

        SSOLoginActivity login = open(caller);
        // The rejection arrives asynchronously, so the test waits until the login layout with its
        // route buttons is shown.
        waitFor(() -> login.findViewById(R.id.btn_student) != null);
        assertEquals(app.getString(R.string.str_allow), ((TextView) login.findViewById(R.id.txt_permission)).getText().toString());
        assertEquals(new ComponentName(app, SSOLogoutActivity.class), shadowOf(login).getNextStartedActivity().getComponent());
        assertEquals(0, accounts().length);
        assertNull(session().getString("activeuserid", null));
        // Only the row for the caller's appnid is checked; after the rejection it no longer
        // exists.
        assertNull(new DBHelper().getAppUserByUserIdAndAppId(app, "1002", "7C0DE01"));
        // The device's entry stays under its token but is left with an empty value.
        waitFor(() -> "".equals(EbaStubServer.registeredDevices().get("cihaz-oturum-1")));
    }

    @Test
    public void theStudentSignsInOnTheEOkulPageAndIsStored() throws Exception {
        Intent answer = signIn(R.id.btn_student, R.string.e_okul_url, "tckn=20000000204&password=ogrenci1");
        assertEquals("Mehmet Kaya", fullName(answer));
        assertEquals("1002", answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_USER_UNIQUE_ID));
        // The default of 0 makes the assert fail when the school id extra is missing.
        assertEquals(750101, answer.getIntExtra(EBAHesapConstants.EBAACCOUNT_EBA_USER_SCHOOL_ID, 0));
        assertEquals(answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN), session().getString("activetoken", null));
        assertEquals("1002", session().getString("activeuserid", null));
        assertEquals(1, accounts().length);
        assertEquals("Mehmet Kaya", accounts()[0].name);
        DBHelper db = new DBHelper();
        // Two rows are stored for the user: one under the caller's appnid and one under the app's
        // own appid resource.
        assertNotNull(db.getAppUserByUserIdAndAppId(app, "1002", "7C0DE01"));
        assertNotNull(db.getAppUserByUserIdAndAppId(app, "1002", app.getString(R.string.appid)));
    }

    @Test
    public void anOpenSchoolStudentSignsInOnTheAolPage() throws Exception {
        assertEquals("Zeynep Arslan", fullName(signIn(R.id.btn_aol, R.string.aol_url, "tckn=30000000262&password=aol1")));
    }

    @Test
    public void aTeacherSignsInOnTheMebbisPage() throws Exception {
        assertEquals("Ayşe Yılmaz", fullName(signIn(R.id.btn_giris, R.string.mebbis_url, "tckn=10000000146&password=ogretmen1")));
    }

    @Test
    public void aParentSignsInThroughEDevlet() throws Exception {
        Intent answer = signIn(R.id.btn_edevlet, R.string.e_devlet_url, "tckn=50000000388&password=yurtdisi2");
        assertEquals("Ali Demir", fullName(answer));
        // On the e-Devlet route the answered token equals App.eDevletToken. On the abroad route it
        // equals App.yurtdisiToken.
        assertEquals(App.eDevletToken, answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN));
    }

    @Test
    public void aUserAbroadSignsInOnTheAbroadPage() throws Exception {
        Intent answer = signIn(R.id.btn_yurtdisi, R.string.yurtdisi_url, "email=deniz@yurtdisi.example&password=yurtdisi1");
        assertEquals("Deniz Çelik", fullName(answer));
        assertEquals(App.yurtdisiToken, answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN));

        // Signed out, the next user signed in gets a session of their own.
        Robolectric.buildActivity(SSOLogoutActivity.class).setup();
        Intent next = SignInSupport.signInStudent(caller);
        assertEquals("Mehmet Kaya", fullName(next));
        assertNotEquals(answer.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN),
                next.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN));
        assertEquals(session().getString("activetoken", null), next.getStringExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN));
    }

    @Test
    public void theLoginScreenIsLeftForTheMainScreenByContinuingOrByBack() {
        SSOLoginActivity login = open(caller);
        // Continuing starts EBAAnaSayfa with FLAG_ACTIVITY_CLEAR_TASK and sets isRemember in the
        // default preferences.
        login.findViewById(R.id.txt_allow).performClick();
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(new ComponentName(app, EBAAnaSayfa.class), main.getComponent());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRemember", false));

        SSOLoginActivity again = open(caller);
        // With isRemember already set, the second screen hides the continue text and shows a
        // toolbar navigation icon instead. The back key also leads to EBAAnaSayfa.
        assertEquals(View.GONE, again.findViewById(R.id.txt_allow).getVisibility());
        assertNotNull(((Toolbar) again.findViewById(R.id.toolbar)).getNavigationIcon());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(new ComponentName(app, EBAAnaSayfa.class), shadowOf(again).getNextStartedActivity().getComponent());
    }

    @Test
    public void wrongDetailsOnEachKindOfPageShowTheirToastAndTheLoginScreenTakesTheNextTry() throws Exception {
        // Each row holds a route button, the form to post and the toast message resource expected.
        // The two abroad rows separate a wrong password (e-Devlet error text) from an unknown
        // email (wrong-email text).
        Object[][] refusals = {
                {R.id.btn_student, "tckn=99999999990&password=ogrenci1", R.string.str_wrong_tckn_message},
                {R.id.btn_giris, "tckn=10000000146&password=yanlis", R.string.str_wrong_password_message},
                {R.id.btn_edevlet, "tckn=50000000388&password=yanlis", R.string.edevlet_error_message},
                {R.id.btn_yurtdisi, "email=deniz@yurtdisi.example&password=yanlis", R.string.edevlet_error_message},
                {R.id.btn_yurtdisi, "email=ali@yurtdisi.example&password=yurtdisi2", R.string.str_wrong_email_message}};
        SSOLoginActivity login = open(caller);
        for (Object[] refusal : refusals) {
            // The toast count is read before submitting, so the wait ends on this refusal's toast
            // and not on an earlier one.
            int toasts = ShadowToast.shownToastCount();
            submit(login, (int) refusal[0], (String) refusal[1]);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(login.getString((int) refusal[2]), ShadowToast.getTextOfLatestToast());
            // After a refusal the WebView is removed and the route buttons are back, so the same
            // screen takes the next try.
            assertNotNull(login.findViewById(R.id.btn_yurtdisi));
            assertNull(login.findViewById(R.id.webViewActivity));
        }
        // No refusal created an account.
        assertEquals(0, accounts().length);
        // The last, correct e-Devlet try succeeds on the same screen that took the five refusals.
        submit(login, R.id.btn_edevlet, "tckn=50000000388&password=yurtdisi2");
        waitFor(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
    }

    @Test
    public void removingTheEbaAccountClearsTheStoredSignIn() {
        Account account = new Account("Mehmet Kaya", EBAHesapConstants.EBA_ACCOUNT_TYPE);
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        session().edit().putString("activeuserid", "1002").putString("activetoken", "oturum").commit();
        Intent changed = new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
        // While the EBA account still exists, the accounts-changed broadcast leaves the stored
        // session alone.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1002", session().getString("activeuserid", null));

        AccountManager.get(app).removeAccountExplicitly(account);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the account is gone, the same broadcast empties the whole ebaSSOPrefs file, not
        // only the two keys.
        assertTrue(session().getAll().isEmpty());
    }
}
