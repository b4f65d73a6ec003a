/*
 * Activity that hands login and logout to another app's activities, named by explicit component,
 * and acts on their result codes. On create it makes a hidden folder on external storage. It then
 * starts the lesson login when the launching intent's EbaDers extra equals EbaDers; otherwise it
 * starts the plain login. A successful plain login wraps the returned intent in an EBAAccount and
 * opens the other app's home activity with it. A successful lesson login sends analytics hits and
 * opens EBADersActivity. Most failure codes restart the plain login, a cancel closes this
 * activity, and any logout result leads back to login.
 */
package tr.gov.mirorio.ebamobil.View;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import tr.gov.mirorio.ebahesap.EBAAccount;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.hesap.R;

public class EBAMobilActivity extends Activity {
	
	/**
	 * Appended to the external storage root path in createEBAMobilDir, so the leading slash is
	 * needed.
	 */
	String ebaMobilDirName = "/.ebamobil";
	
	TextView userNameView;
    private Tracker tracker;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
	 * three values must stay distinct.
	 */
	public static final int SSO_LOGIN_FLAG = 77; 
	public static final int SSO_LOGOUT_FLAG = 78; 
	public static final int SSO_LOGIN_EBA_DERS_FLAG = 79;

    private String ebaSource;
	
	EBAAccount account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_out);

        // Initiate tracker
        App application = (App) getApplication();
        // Used only after a successful lesson login.
        tracker = application.getDefaultTracker();

        userNameView = (TextView) findViewById(R.id.logout_userName);

        Button button = (Button) findViewById(R.id.logout_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSsoLogout();
            }
        });

        createEBAMobilDir();
        Intent intent = getIntent();
        // A missing extra, or any value other than EbaDers (compared without case), leads to the
        // plain login.
        if (intent != null && intent.getStringExtra("EbaDers") != null) {
                ebaSource = intent.getStringExtra("EbaDers");
                if (ebaSource.equalsIgnoreCase("EbaDers")) {
                    startEbaDersLogin();
                }
                else {
                    startSsoLogin();
                }
            }else{
            startSsoLogin();
        }




        }

    /**
     * Targets the same login activity with the same app id as startSsoLogin. Only the request code
     * differs, and that code decides where a success leads. If the other app is missing, the start
     * throws, and a toast is shown instead.
     */
    void startEbaDersLogin(){
        try{
			    Intent intent = new Intent();
			    intent.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_SSO_LOGIN_ACTIVITY_NAME));
				intent.putExtra("appnid", getString(R.string.appid));
				startActivityForResult(intent, SSO_LOGIN_EBA_DERS_FLAG);
		}
		catch(Exception ex){
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), EBAMobilConstants.EBA_MOBIL_DOES_NOT_EXIST, Toast.LENGTH_LONG).show(); 
		}
	}
	/**
	 * Also serves as the retry after failed results and as the step after logout.
	 */
	void startSsoLogin(){
		try{		    
			Intent intent = new Intent();
		    intent.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_SSO_LOGIN_ACTIVITY_NAME));
			intent.putExtra("appnid", getString(R.string.appid));
	        startActivityForResult(intent, SSO_LOGIN_FLAG);
		}
		catch(Exception ex){
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), EBAMobilConstants.EBA_MOBIL_DOES_NOT_EXIST, Toast.LENGTH_LONG).show(); 
		}
	}
	
	/**
	 * The logout result code is never inspected; any return leads back to login.
	 */
	void startSsoLogout(){
		try{
		    Intent intent = new Intent();
		    intent.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_SSO_LOGOUT_ACTIVITY_NAME));
            startActivityForResult(intent, SSO_LOGOUT_FLAG);
		}
		catch(Exception ex){
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), EBAMobilConstants.EBA_MOBIL_DOES_NOT_EXIST, Toast.LENGTH_LONG).show(); 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes from the account app: 101 is success, 102 is cancel, and 103 to 107 are the
		// failures named by the constants set in each case.
		switch (requestCode) {
		case SSO_LOGIN_FLAG:
            switch (resultCode) {
                case 101:
                    // For code 101 the returned intent must carry extras, because they are read
                    // without a check.
                    String token = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_TOKEN);
                    String user_unique_id = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_UNIQUE_ID);
                    String user_type = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_TYPE);
                    String user_fullname = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_FULLNAME);
                    userNameView.setText(user_fullname);
                    int user_school_id =  data.getExtras().getInt(EBAMobilConstants.EBA_MOBIL_EBA_USER_SCHOOL_ID);
                    String user_school_name = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_SCHOOL_NAME);
                    int user_city_id = data.getExtras().getInt(EBAMobilConstants.EBA_MOBIL_EBA_USER_CITY_ID);
                    int student_level = data.getExtras().getInt(EBAMobilConstants.EBA_MOBIL_EBA_STUDENT_LEVEL);
                    String student_section = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_STUDENT_SECTION);
                    String statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_OK;

                    // The whole result intent goes into EBAAccount, which is passed on as an extra
                    // to the account app's home activity.
                    account = new EBAAccount(data);
                    Intent intent=new Intent();
                    intent.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_ANASAYFA_ACTIVITY_NAME));
                    intent.putExtra(EBAMobilConstants.EBA_MOBIL_USER_ACCOUNT, account);

                    // finish() follows at once, so this activity does not wait for a result under
                    // code 100.
                    startActivityForResult(intent, 100);
                    finish();
                    break;

                // Each failure code picks its status constant and restarts the login, so the user
                // is asked again until success or cancel.
                case 103:
                    statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_FAILED;
                    startSsoLogin();
                    break;

                case 104:
                    statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_SERVICE_UNAVAILABLE;
                    startSsoLogin();
                    break;

                case 105:
                    statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_WRONG_PARAMS;
                    startSsoLogin();
                    break;

                case 106:
                    statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_PERMISSION_ERROR;
                    startSsoLogin();
                    break;

                case 107:
                    statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_UNKNOW_TABLET_OWNER;
                    startSsoLogin();
                    break;

                // Cancel is the only result code here that ends the flow without retrying.
                case 102:
                    statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_CANCELED;
                    finish();
                    break;
                // Unlisted codes also retry; for example, a result of 0 (Activity.RESULT_CANCELED)
                // from a login screen closed without a result loops back to login.
                default:
                    startSsoLogin();
                    break;
            }

			break;
			
		case SSO_LOGOUT_FLAG:
			String statusMessage = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_LOGOUT_SUCCESSFUL;
			startSsoLogin();
			break;
            //EbaDers a giriş için ekledik
        case SSO_LOGIN_EBA_DERS_FLAG:
            // Uses the same codes as the plain login, but failures retry through startSsoLogin, so
            // a later success follows the plain path and not EBADersActivity.
            switch (resultCode) {
                case 101:
                    String token = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_TOKEN);
                    String userUniqueId = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_UNIQUE_ID);
                    String userType = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_TYPE);
                    String userFullname = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_FULLNAME);
                    userNameView.setText(userFullname);
                    int userSchoolId =  data.getExtras().getInt(EBAMobilConstants.EBA_MOBIL_EBA_USER_SCHOOL_ID);
                    String userSchoolName = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_USER_SCHOOL_NAME);
                    int userCityId = data.getExtras().getInt(EBAMobilConstants.EBA_MOBIL_EBA_USER_CITY_ID);
                    int studentLevel = data.getExtras().getInt(EBAMobilConstants.EBA_MOBIL_EBA_STUDENT_LEVEL);
                    String studentSection = data.getExtras().getString(EBAMobilConstants.EBA_MOBIL_EBA_STUDENT_SECTION);
                    String statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_OK;

                    account = new EBAAccount(data);

                    // Sends a screen view and then a login event to the shared analytics tracker.
                    tracker.setScreenName("Android EBAMobil Activity");
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                    tracker.send(new HitBuilders.EventBuilder()
                                    .setLabel("Android EBAMobil Activity")
                                    .setCategory("Android EBAMobil Activity")
                                    .setAction("Android EbaMobil Login")
                                    .build()
                    );

                    // Opens a screen inside this app instead of going through the account app.
                    Intent intent_eba_ders=new Intent(App.getContext(),EBADersActivity.class);
                    startActivity(intent_eba_ders);
                    finish();
                    break;

                case 103:
                    statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_FAILED;
                    startSsoLogin();
                    break;

                case 104:
                    statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_SERVICE_UNAVAILABLE;
                    startSsoLogin();
                    break;

                case 105:
                    statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_WRONG_PARAMS;
                    startSsoLogin();
                    break;

                case 106:
                    statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_PERMISSION_ERROR;
                    startSsoLogin();
                    break;

                case 107:
                    statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_UNKNOW_TABLET_OWNER;
                    startSsoLogin();
                    break;

                case 102:
                    statusMessage_ = EBAMobilConstants.EBA_MOBIL_EBA_RESULT_CANCELED;
                    finish();
                    break;
                default:
                    startSsoLogin();
                    break;
            }

            break;

        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Sends the user to the launcher instead of closing this activity; the flags start it as a
	    // new task with its existing task cleared. Returning true marks the key as handled here.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // go to the home screen on back
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(startMain);

	        return true;
	    }

	    return false;
	}
	
	/**
	 * mkdir only returns false when the folder exists or cannot be made, so calling it on each
	 * launch leaves an existing folder as it is; only thrown exceptions are logged.
	 */
	public void createEBAMobilDir(){
		try{
			File f = new File(Environment.getExternalStorageDirectory().toString() + ebaMobilDirName);
			f.mkdir();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

    @Override
    public void onBackPressed(){
        // Opens EBAAnaSayfa in this app and closes this activity.
        Intent intent=new Intent(App.getContext(),EBAAnaSayfa.class);
        startActivity(intent);
        finish();
    }
}
