/*
 * Supplies every intent key, account type, component name and endpoint string the account code
 * uses. Each value is read once from string resources when the class first loads.
 */
package tr.gov.mirorio.ebahesap;

import android.content.Context;

import java.lang.ref.WeakReference;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.hesap.R;

/**
 * Every field is set during class loading through App.getContext(). The application context must
 * therefore exist before any field here is first used, or class initialization fails and the class
 * cannot be used afterwards.
 */
public class EBAHesapConstants {
	/**
	 * These keys must match the ones the sending side writes into the intent extras, because
	 * EBAAccount reads each field under exactly these names.
	 */
	public static final String EBAACCOUNT_EBA_TOKEN = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_token);
	public static final String EBAACCOUNT_USER_UNIQUE_ID = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_user_unique_id);
	public static final String EBAACCOUNT_EBA_USER_TYPE = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_user_type);
	public static final String EBAACCOUNT_EBA_USER_FULLNAME = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_user_fullname);
	public static final String EBAACCOUNT_EBA_USER_SCHOOL_ID = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_user_school_id);
	public static final String EBAACCOUNT_EBA_USER_SCHOOLNAME = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_user_school_name);
	public static final String EBAACCOUNT_USER_CITY_ID = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_user_city_id);
	public static final String EBAACCOUNT_USER_STUDENT_LEVEL = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_student_level);
	public static final String EBAACCOUNT_STUDENT_SECTION = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_student_section);
	/**
	 * addAccount checks this account type to allow only one account on the device, and it also
	 * serves as the token label.
	 */
	public static final String EBA_ACCOUNT_TYPE = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_account_type);
	/**
	 * This flag is set on the sign-in intent. The application id key below is read from the
	 * addAccount options and written onto the same intent, with DEFAULT_APPID used when the caller
	 * gives none.
	 */
	public static final String NEW_ACCOUNT_REQUEST = new WeakReference<Context>(App.getContext()).get().getString(R.string.new_account_request);
	public static final String KEY_EBA_APPLICATION_ID = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_application_id);
	public static final String DEFAULT_APPID = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_default_app_id);

	/**
	 * This package and class name pair makes up the ComponentName that EBAAuthenticatorActivity
	 * launches for sign-in.
	 */
	public static final String EBA_HESAP_PACKAGE_NAME = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_hesap_package_name);
	public static final String EBA_MOBIL_ACTIVITY_PACKAGE_NAME = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_mobil_activity_package_name);

	/**
	 * These endpoint and flag strings are loaded the same way as the account keys above.
	 */
	public static final String EBA_FOREIGN_USER = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_foreign_user);
	public static final String EBA_AUTH_CHECK = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_tablet_json_auth_check);
    public static final String EBA_SSO_AUTH = new WeakReference<Context>(App.getContext()).get().getString(R.string.sso_json_auth);
	public static final String EBA_CHECK_VERSION_URL = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_market_server_json);
	public static final String EBA_KOD_CREATE = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_kod_url);
	public static final String EBA_KOD_VALID = new WeakReference<Context>(App.getContext()).get().getString(R.string.eba_kod_url_valid);
}
