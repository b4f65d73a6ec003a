package tr.gov.mirorio.hesap;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Signs the active EBA user out: started by another app (or by SSOLoginActivity) through its component name,
 * it logs out and answers its caller at once. SSOLoginActivity also calls accountLogout directly.
 */
public class SSOLogoutActivity extends Activity {

    /** The SSO contract's "ok" result code (Statics.RESULT_OK). */
    private static final int RESULT_OK_SSO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountLogout(this);
        setResult(RESULT_OK_SSO);
        finish();
    }

    /**
     * Removes the EBA account from the device and the active user's preferences with the stored session
     * (the "ebaSSOPrefs" file that DBHelper writes: activeuserid, activetoken, ...).
     */
    @SuppressWarnings("deprecation")
    public static void accountLogout(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccountsByType(context.getString(R.string.eba_account_type))) {
            accountManager.removeAccount(account, null, null);
        }
        context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
