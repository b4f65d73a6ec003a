/*
 * Connects this account type to the Android account system. When a new account is requested,
 * addAccount either refuses because one already exists or returns an intent that opens
 * EBAAuthenticatorActivity to carry out sign-in. Every other callback returns null, so credential
 * checks, tokens and feature queries get no answer here.
 */
package tr.gov.mirorio.ebahesap;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import tr.gov.mirorio.hesap.R;

public class EBAAuthenticator extends AbstractAccountAuthenticator {
	private final Context context;
	private AccountManager accountManager;

	public EBAAuthenticator(Context context) {
		super(context);
		this.context = context;
		accountManager = AccountManager.get(context);
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
	                         String[] requiredFeatures, Bundle options) {
		// Only one account of this type may exist on the device. If one is already present, the
		// request gets an error bundle instead of a sign-in intent.
		if (accountManager.getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE).length > 0) {
			Bundle error = new Bundle();
			error.putInt(AccountManager.KEY_ERROR_CODE, 333);
			error.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(R.string.not_supported));

			// The toast is posted to the main looper because this callback can run off the UI
			// thread, and a Toast needs a looper thread to show.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, context.getString(R.string.not_supported), Toast.LENGTH_LONG).show();
				}
			});

			return error;
		} else {
			Intent intent = new Intent(context, EBAAuthenticatorActivity.class);
			intent.putExtra(EBAHesapConstants.NEW_ACCOUNT_REQUEST, true);

			// The caller can choose an application id through options. Without one, the default id
			// is used.
			String applicationId = options.getString(EBAHesapConstants.KEY_EBA_APPLICATION_ID);

			if (applicationId == null) {
				applicationId = EBAHesapConstants.DEFAULT_APPID;
			}

			intent.putExtra(EBAHesapConstants.KEY_EBA_APPLICATION_ID, applicationId);
			// The response travels with the intent so the launched activity can report the outcome
			// to the original caller.
			intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

			Bundle bundle = new Bundle();
			bundle.putParcelable(AccountManager.KEY_INTENT, intent);

			return bundle;
		}
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
	                                 Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String arg0) {
		// The account type string also serves as the token label.
		return EBAHesapConstants.EBA_ACCOUNT_TYPE;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
	                           Account account, String authTokenType, Bundle options) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
	                          Account account, String[] features) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
	                                Account account, String arg2, Bundle options) {
		return null;
	}
}
