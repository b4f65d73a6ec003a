/*
 * Clears the signed-in EBA user from the device in one static method. The activity runs that
 * method on start, reports success and closes, so it shows no screen of its own. The order
 * matters: the active user id is read from preferences before clearAllData wipes them, because
 * that id selects which AppUser rows are deleted.
 */
package tr.gov.mirorio.hesap;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.greendaogenerator.AppUserDao;
import tr.gov.mirorio.hesap.utils.DBHelper;
import tr.gov.mirorio.hesap.utils.SessionManager;
import tr.gov.mirorio.hesap.utils.Statics;

/**
 * Signs the active EBA user out: started by another app (or by SSOLoginActivity) through its component name,
 * it logs out and answers its caller at once. SSOLoginActivity also calls accountLogout directly.
 */
public class SSOLogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountLogout(this);
        setResult(Statics.RESULT_OK);
        finish();
    }

    /**
     * Removes the EBA account from the device, the active user's stored sign-in pairs (AppUser) and the
     * active-user preferences with the session token (the "ebaSSOPrefs" that DBHelper writes), and the abroad
     * sign-in's session.
     */
    @SuppressWarnings("deprecation")
    public static void accountLogout(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        // Every account of the EBA type is removed, not only the active user's, and with no
        // accounts the loop does nothing. The deprecated three-argument removeAccount is the
        // reason for the annotation.
        for (Account account : accountManager.getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE)) {
            accountManager.removeAccount(account, null, null);
        }
        DBHelper dbHelper = new DBHelper();
        String userId = dbHelper.getPrefData(context, "activeuserid");
        // With no stored active user, no rows are deleted, but the rest of the logout still runs.
        if (userId != null) {
            AppUserDao appUserDao = SessionManager.getSession(context).getAppUserDao();
            appUserDao.deleteInTx(appUserDao.queryBuilder().where(AppUserDao.Properties.UniqueId.eq(userId)).list());
        }
        dbHelper.clearAllData(context);
        App.yurtdisiToken = "";
    }
}
