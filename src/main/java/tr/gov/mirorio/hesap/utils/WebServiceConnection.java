/*
 * Carries out login requests for SSOLoginActivity and acts on their results. Each SSO* request
 * method stores the calling activity in loginActivity. It then passes ServiceExecuter a service
 * key, a parameter array, a handler name from string resources and this instance. The GetResponse*
 * methods branch on the UserInfo resultCode. On success they build an EBA001 holding a Content,
 * save the user and active-session preferences, and finish the activity with Statics.RESULT_OK and
 * the response Intent. Known error codes show a toast and reopen the login screen. With no mobile
 * or Wi-Fi connection, CallServiceExecuter skips the request and runs the offline path of
 * GetResponseSsoAuthCheck instead.
 */
package tr.gov.mirorio.hesap.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import org.json.JSONObject;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceExecuter;
import tr.gov.mirorio.greendaogenerator.AppUser;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.SSOLoginActivity;
import tr.gov.mirorio.hesap.response.Content;
import tr.gov.mirorio.hesap.response.EBA001;
import tr.gov.mirorio.hesap.response.UserInfo;

public class WebServiceConnection {

    /**
     * Within this class, assigned only in GetResponseSsoAuthCheck; the other handlers use
     * loginActivity.dbHelper instead.
     */
    public DBHelper dbHelper;
    /**
     * Null until an SSO* request method sets it. Every handler calls methods on it, so a request
     * must come first on this instance.
     */
    private SSOLoginActivity loginActivity = null;
    public AccountManager acm;
    /**
     * The response built by the latest successful or offline handler run; each such run replaces
     * it.
     */
    private EBA001 response;

    public WebServiceConnection(AccountManager acm) {
        this.acm = acm;
    }

    /**
     * A null result only closes the activity. For EBA.001 the check field decides: "1" marks the
     * app as logged in and sends a follow-up SSOAuthForeign request using callingAppId and
     * App.yurtdisiToken. Any other value shows the wrong-email toast and reopens login.
     */
    public void GetResponseForeignUser(UserInfo userInfo) {
        if (userInfo == null) {
            loginActivity.finish();
            return;
        }
        try {
            // A null resultCode makes this switch throw a NullPointerException, and a null check
            // does the same under EBA.001. The catch turns either into RESULT_FAILED.
            switch (userInfo.resultCode) {
                case "EBA.001": //success
                    if (userInfo.check.equals("1")) {
                        App.isLogin = true;
                        // Concatenating with "" turns callingAppId into a String, which is passed
                        // in the user-name position.
                        SSOAuthForeign(SSOLoginActivity.getContext(),SSOLoginActivity.callingAppId+"",App.yurtdisiToken);
                    } else {
                        Toast.makeText(SSOLoginActivity.getContext(), R.string.str_wrong_email_message, Toast.LENGTH_LONG).show();
                        loginActivity.login(true);
                    }
                    break;
                case "EBA.002":
                    Toast.makeText(SSOLoginActivity.getContext(), R.string.str_wrong_tckn_message, Toast.LENGTH_LONG).show();
                    loginActivity.login(true);
                    break;
                case "EBA.004":
                    Toast.makeText(SSOLoginActivity.getContext(), R.string.str_wrong_password_message, Toast.LENGTH_LONG).show();
                    loginActivity.login(true);
                    break;
                case "EBA.101":
                    Toast.makeText(SSOLoginActivity.getContext(), R.string.str_wrong_email_message, Toast.LENGTH_LONG).show();
                    loginActivity.login(true);
                    break;
                // Unlisted codes finish without calling setResult.
                default:
                    loginActivity.finish();
                    break;

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            loginActivity.setResult(Statics.RESULT_FAILED);
            loginActivity.finish();
        }
    }

    /**
     * Handles the result of the teacher, student, AOL and foreign requests. On EBA.001 it saves
     * the user and the session data, then returns the response to the caller. EBA.002 and EBA.004
     * show a toast and reopen login, and any other code just finishes.
     */
    public void GetResponseSsoAuth(UserInfo value) {
        if (value == null) {
            loginActivity.finish();
            return;
        }
        try {
            switch (value.resultCode) {
                case "EBA.001":
                    App.isLogin = true;

                    // content copies the top-level fields of value, and content.UserInfo refers to
                    // value itself.
                    response = new EBA001();
                    Content content = new Content();
                    content.app_name = value.app_name;
                    content.token = value.token;
                    content.uniqueId = value.uniqueId;
                    content.UserInfo = value;

                    response.resultCode = value.resultCode;
                    response.resultText = value.resultText;
                    response.content = content;

                    // The user is saved under two app ids: first callingAppId, then this app's own
                    // appid resource. Each saveUser call happens only when the lookup by uniqueId
                    // and that app id found nothing, so repeated logins do not add rows.
                    AppUser appUser = loginActivity.dbHelper.getAppUserByUserIdAndAppId(SSOLoginActivity.getContext(), response.content.uniqueId, SSOLoginActivity.callingAppId);
                    if (appUser == null) {
                        response.saveUser(SSOLoginActivity.getContext(), SSOLoginActivity.callingAppId);
                        appUser = loginActivity.dbHelper.getAppUserByUserIdAndAppId(SSOLoginActivity.getContext(), response.content.uniqueId, SSOLoginActivity.getContext().getString(R.string.appid));
                        if (appUser == null) {
                            response.saveUser(SSOLoginActivity.getContext(), App.getContext().getString(R.string.appid));
                        }
                    }

                    String account_name = value.nameSurname;
                    // An account is created only when none of this type exists, with no password
                    // and no extras. A later login by another user keeps the first account's name.
                    // EBAAccountChangeReceiver clears the preferences once the last such account
                    // is removed.
                    if(SSOLoginActivity.acm.getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE).length == 0){
                        Account account = new Account(account_name, EBAHesapConstants.EBA_ACCOUNT_TYPE);
                        SSOLoginActivity.acm.addAccountExplicitly(account, null,null);
                    }

                    // These keys form the active-session record. GetResponseSsoAuthCheck reads
                    // activetoken back, and DBHelper.clearAllData removes them all.
                    loginActivity.dbHelper.setPrefData(SSOLoginActivity.getContext(), "activeuserid", response.content.uniqueId);
                    loginActivity.dbHelper.setPrefData(SSOLoginActivity.getContext(), "activetoken", response.content.token);
                    loginActivity.dbHelper.setPrefData(SSOLoginActivity.getContext(), "activeusername", value.nameSurname);
                    loginActivity.dbHelper.setPrefData(SSOLoginActivity.getContext(), "activeauthtype", value.authType);
                    loginActivity.dbHelper.setPrefData(SSOLoginActivity.getContext(), "activetckn", value.tckn);


                    // setResult comes before finish so that the caller receives 101 and the
                    // Intent. Statics.RESULT_OK is 101, not Activity.RESULT_OK, so callers must
                    // compare against the Statics codes.
                    loginActivity.setResult(Statics.RESULT_OK, response.prepareResponse());
                    loginActivity.finish();
                    break;
                case "EBA.002":
                    Toast.makeText(SSOLoginActivity.getContext(), R.string.str_wrong_tckn_message, Toast.LENGTH_LONG).show();
                    loginActivity.login(true);
                    break;
                case "EBA.004":
                    Toast.makeText(SSOLoginActivity.getContext(), R.string.str_wrong_password_message, Toast.LENGTH_LONG).show();
                    loginActivity.login(true);
                    break;
                default:
                    loginActivity.finish();
                    break;

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            loginActivity.setResult(Statics.RESULT_FAILED);
            loginActivity.finish();
        }
    }

    /**
     * Receives null when CallServiceExecuter finds no connection, and treats that as an offline
     * login from stored data. A non-null EBA.001 result returns the user with the stored token,
     * and any other code reopens login with false.
     */
    public void GetResponseSsoAuthCheck(UserInfo value) {

        if (value == null) {
            // no network: fall back to the locally stored user
            response = new EBA001();
            response.content = new Content();
            // Looks up the stored user by loginActivity.userId and a fixed app id. getUser returns
            // null when userId is null or no row matches.
            Content offlineUser = loginActivity.dbHelper.getUser(SSOLoginActivity.getContext() , loginActivity.userId, "522D110");
            if (offlineUser != null) {
                // The stored Content replaces the empty one. On this path resultCode stays null
                // and only resultText is set.
                response.content = offlineUser;
                response.resultText = "Offline UserInfo";
                dbHelper = new DBHelper();
                // AppUser rows do not keep a token, so it comes from the activetoken preference
                // written at the last online login. It is null after the preferences have been
                // cleared.
                response.content.token = dbHelper.getPrefData(App.getContext(), "activetoken");
                loginActivity.setResult(Statics.RESULT_OK, response.prepareResponse());
                loginActivity.finish();
            } else {
                // With no stored user, the caller gets RESULT_FAILED (103).
                loginActivity.setResult(Statics.RESULT_FAILED);
                loginActivity.finish();
            }
        } else {
            try {
                // A null resultCode throws here and ends in the toast and finish below, without
                // calling setResult.
                if (value.resultCode.equals("EBA.001")) {
                    response = new EBA001();
                    Content content = new Content();
                    content.app_name = value.app_name;
                    content.uniqueId = value.uniqueId;
                    content.UserInfo = value;

                    response.resultCode = value.resultCode;
                    response.resultText = value.resultText;
                    response.content = content;
                    dbHelper = new DBHelper();
                    // The token comes from preferences here too, not from value.
                    response.content.token = dbHelper.getPrefData(App.getContext(), "activetoken");
                    loginActivity.setResult(Statics.RESULT_OK, response.prepareResponse());
                    loginActivity.finish();
                } else {
                    loginActivity.login(false);
                }
            } catch (Exception exception) {
                Toast.makeText(SSOLoginActivity.getContext(), R.string.str_unexpected_error, Toast.LENGTH_LONG).show();
                loginActivity.finish();
            }
        }
    }

    /**
     * The request methods differ only in the first parameter constant, the service key resource
     * and the handler resource. Each casts context to SSOLoginActivity, so any other Context
     * throws ClassCastException. This one uses the auth-check service with the
     * eba_get_response_foreign handler.
     */
    public void SSOAuthCheck(Context context,String userName, String password) {
        loginActivity = (SSOLoginActivity) context;
        Object[] params = {
                EBAHesapConstants.EBA_AUTH_CHECK, userName,password
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_sso_auth_check), params, App.getContext().getString(R.string.eba_get_response_foreign), this,"false");

    }

    /**
     * Same service and parameters as SSOAuthCheck, but answered by the eba_get_response_sso_auth
     * handler.
     */
    public void SSOAuthForeign(Context context,String userName, String password) {
        loginActivity = (SSOLoginActivity) context;
        Object[] params = {
                EBAHesapConstants.EBA_AUTH_CHECK, userName,password
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_sso_auth_check), params, App.getContext().getString(R.string.eba_get_response_sso_auth), this,"false");

    }

    /**
     * Same service and parameters again, with the eba_get_response_sso_auth_edevlet handler.
     */
    public void SSOAuthCheckEdevlet(Context context,String userName, String password) {
        loginActivity = (SSOLoginActivity) context;
        Object[] params = {
                EBAHesapConstants.EBA_AUTH_CHECK, userName,password
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_sso_auth_check), params, App.getContext().getString(R.string.eba_get_response_sso_auth_edevlet), this,"false");

    }


    /**
     * Sends only the email, with EBA_FOREIGN_USER to the get_list_foreign_user service.
     */
    public void SSOAuthCheckYurtdisi(Context context,String email) {

        loginActivity = (SSOLoginActivity) context;

        Object[] params = {
                EBAHesapConstants.EBA_FOREIGN_USER, email
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_list_foreign_user), params, App.getContext().getString(R.string.eba_get_response_sso_auth_yurtdisi), this,"false");
    }

    /**
     * Teacher, student and AOL requests send EBA_SSO_AUTH with the user name and password. They
     * differ only in service key and share the eba_get_response_sso_auth handler.
     */
    public void SSOAuthCheckTeacher(Context context,String userName, String password) {
        loginActivity = (SSOLoginActivity) context;

        Object[] params = {
                EBAHesapConstants.EBA_SSO_AUTH, userName,password
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_sso_auth_check_teacher), params, App.getContext().getString(R.string.eba_get_response_sso_auth), this,"false");
    }

    /**
     * Same as the teacher request except for the get_sso_auth_check_student service key.
     */
    public void SSOAuthCheckStudent(Context context,String userName, String password) {
        loginActivity = (SSOLoginActivity) context;

        Object[] params = {
                EBAHesapConstants.EBA_SSO_AUTH, userName,password
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_sso_auth_check_student), params, App.getContext().getString(R.string.eba_get_response_sso_auth), this,"false");

    }

    /**
     * Same as the teacher request except for the get_sso_auth_check_aol service key.
     */
    public void SSOAuthCheckAOL(Context context,String userName, String password) {
        loginActivity = (SSOLoginActivity) context;

        Object[] params = {
                EBAHesapConstants.EBA_SSO_AUTH, userName,password
        };

        CallServiceExecuter(App.getContext(), App.getContext().getString(R.string.get_sso_auth_check_aol), params, App.getContext().getString(R.string.eba_get_response_sso_auth), this,"false");
    }

    /**
     * If neither mobile nor Wi-Fi is connected, no request is made and the offline branch of
     * GetResponseSsoAuthCheck runs at once, whichever handler was asked for. An offline teacher
     * login, for example, falls back to the stored user. Otherwise ServiceExecuter runs with an
     * empty JSONObject, and the parameters travel in data.
     */
    public void CallServiceExecuter(Context context, String serviceKey, Object[] data, String handler, Object instance, String isProgressNeeded) {

        if (!isConnected3g(context) && !isConnectedWifi(context)) {
            GetResponseSsoAuthCheck(null);
        } else {
            JSONObject ht = new JSONObject();
            new ServiceExecuter(serviceKey, data, handler, instance, isProgressNeeded)
                    .execute(ht);
        }
    }

    /**
     * Checks only TYPE_MOBILE. Any exception, such as a null ConnectivityManager, yields false,
     * and other network types count as not connected.
     */
    public boolean isConnected3g(Context mContext) {

        try {
            ConnectivityManager connectivity = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            return (mMobileNetworkInfo != null && mMobileNetworkInfo
                    .isConnected());
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Checks only TYPE_WIFI, and any exception again yields false.
     */
    public boolean isConnectedWifi(Context mContext) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifiNetworkInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            return (mWifiNetworkInfo != null && mWifiNetworkInfo
                    .isConnected());
        } catch (Exception ex) {
            return false;
        }
    }
}
