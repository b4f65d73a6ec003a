/*
 * Entry screen that routes the app to MainActivity. It runs only when a network is connected or
 * connecting. It first reads the stored ebaPortal token and saves any qrcode link parameter into
 * App.thirdQr. It then creates the notification channel and checks the intent extras. A
 * notificationAction or link extra starts MainActivity with that payload and returns at once.
 * Otherwise, App.firstEntry, the stored token and App.isItTV decide whether MainActivity starts.
 * When there is no connection, only a toast is shown.
 */
package tr.gov.mirorio.hesap;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import tr.gov.mirorio.hesap.Application.App;

/**
 * The JSON fields hold the last notification payload parsed in onCreate.
 */
public class SplashScreenActivity extends FragmentActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FrameLayout frameLayout;
    LinearLayout linearLayout;
    JSONObject obj, mobileObj, actionObject;
    Context context;
    long version;
    String mToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplication();
        context = this;

        // Prefs, deep links and routing are handled only while a network is connected or
        // connecting.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            editor = getSharedPreferences("ebaPortal", Context.MODE_PRIVATE).edit();

            prefs = getSharedPreferences("ebaPortal", Context.MODE_PRIVATE);
            // An empty string stands for no stored token and is checked again in the routing step
            // below.
            mToken = prefs.getString("ebaPortal", "");


            Uri data = this.getIntent().getData();
            if (data != null && data.isHierarchical()) {
                String uri= this.getIntent().getDataString();
                // Only a link with exactly one qrcode parameter is used; its value is handed to
                // callBridgeReady through App.thirdQr.
                if (data.getQueryParameters("qrcode").size() == 1) {
                    App.thirdQr = data.getQueryParameters("qrcode").get(0);
                }
            }
            Intent intent = getIntent();
            String action = intent.getAction();
            // keyOne and keyTwo are read into locals that nothing else uses.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri pushUri = intent.getData();
                String firstSchemeParam = pushUri.getQueryParameter("keyOne");
                String secondSchemeParam = pushUri.getQueryParameter("keyTwo");
            }

            // create notification channel for Oreo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The EbaId channel is created with high importance; calling this again with the
                // same id does not create a second channel.
                NotificationChannel channel = new NotificationChannel("EbaId", "Eba", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(channel);
            }


            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                    // Keys are matched without regard to case. The first notificationAction or
                    // link extra that leads to MainActivity ends onCreate.
                    if (key.equalsIgnoreCase("notificationAction")) {
                        if (value != null) {
                            String myObj = value.toString();
                            try {
                                // The payload must have mobileAction holding data; the parsed
                                // parts are only logged.
                                obj = new JSONObject(myObj);
                                mobileObj = obj.getJSONObject("mobileAction");
                                actionObject = mobileObj.getJSONObject("data");
                                String mobAction = "" + mobileObj.get("action");
                                String path = "" + actionObject.get("path");
                                Log.e("My App", obj.toString());
                                Log.e("My App", mobAction);
                                Log.e("My App", path);
                            } catch (Throwable t) {
                                Log.e("My App", "Could not parse malformed JSON: \"" + myObj + "\"");
                            }
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            // If the payload was not valid JSON, obj may be null and MainActivity
                            // starts with no objNoti extra.
                            if (obj != null) {
                                i.putExtra("objNoti", "" + obj.toString());
                            }
                            startActivity(i);
                            finish();
                            return;
                        }
                    }else if (key.equalsIgnoreCase("link")){

                        if (value != null) {
                            String myLink = value.toString();

                            // Only text that Patterns.WEB_URL accepts, after trimming, is
                            // forwarded; other link values fall through to normal routing.
                            if (Patterns.WEB_URL.matcher(myLink.trim()).matches()) {
                                String[] parts = myLink.split("/");
                                if (!myLink.startsWith("http")){
                                    myLink = "http://" + myLink;
                                }
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                i.putExtra("linkNoti", "" + myLink);
                                startActivity(i);
                                finish();
                                return;
                            }

                        }

                    }
                }
            }

            // On a first entry with no stored token, a phone or tablet goes straight to
            // MainActivity. On TV, the splash screen stays open and only a placeholder firebase
            // token is saved.
            if (App.firstEntry && mToken == ""  ) {
                if (!App.isItTV){
                    App.firstEntry = false;
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }else {
                    App.firebaseToken = "TVfirebase";
                    editor.putString("firebaseToken", App.firebaseToken );
                    // apply writes in the background, and commit then writes the same change again
                    // synchronously.
                    editor.apply();
                    editor.commit();


                    App.firstEntry = false;
                }
            }else{
                // Every other case clears firstEntry and goes on to MainActivity.
                App.firstEntry = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        } else {
            // With no connection, the activity stays open and no routing is done.
            Toast.makeText(this, "Internet bağlantınızı kontrol ediniz.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts MainActivity and closes this screen when a service response arrives.
     */
    public void GeneralResponseSplash(String resultJSON, String requestType) {

        if (resultJSON != null || resultJSON != "") {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    /**
     * Unlike BaseActivity, this runs no connectivity check and uses AsyncTask's default serial
     * executor.
     */
    public void CallServiceExecuter(Context context, boolean isDialogEnabled, String serviceURL, Object[] parameters, String type, Object obj, String json) {

        JSONObject jObject = new JSONObject();
        ServiceExecutor serviceExecutor = new ServiceExecutor(serviceURL, parameters, type, obj, json);
        serviceExecutor.execute(jObject);
    }

}
