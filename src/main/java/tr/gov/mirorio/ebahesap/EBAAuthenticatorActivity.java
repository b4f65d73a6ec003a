/*
 * Handles the sign-in step for a new account. It launches the separate component named in
 * EBAHesapConstants, passing this app's id, and then closes itself at once. If the launch throws,
 * for example because that app is not installed, a toast says so.
 */
package tr.gov.mirorio.ebahesap;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.hesap.R;

public class EBAAuthenticatorActivity extends AccountAuthenticatorActivity {
	AccountManager accountManager;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		accountManager = AccountManager.get(this.getBaseContext());
			
		try {
			Intent issoact = new Intent();
			issoact.setComponent(new ComponentName(EBAHesapConstants.EBA_HESAP_PACKAGE_NAME, EBAHesapConstants.EBA_MOBIL_ACTIVITY_PACKAGE_NAME));
			issoact.putExtra(App.getContext().getString(R.string.appn_id),App.getContext().getString(R.string.appid) );
			startActivityForResult(issoact, 1);
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
                    R.string.str_eba_mobil_does_not_exist, Toast.LENGTH_LONG).show();
		}
		// finish() runs on both paths, so no result for request code 1 is handled in this
		// activity.
		finish();
	}
}
