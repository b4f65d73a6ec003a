/*
 * Base activity with shared UI and network helpers for screens that extend it. toastMesaj and
 * alertMesaj show a message and swallow any exception. isConnected3g and isConnectedWifi check the
 * mobile and Wi-Fi networks. CallServiceExecuter uses those checks before it starts a
 * ServiceExecutor on the thread pool. When there is no connection, it shows an alert only if the
 * caller asks for one.
 */
package tr.gov.mirorio.hesap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import tr.gov.mirorio.hesap.Application.App;

public class BaseActivity extends AppCompatActivity {
    /**
     * Kısa süreli mesaj gösterir.
     */
    public void toastMesaj(Context context, String mesaj) {
        // Any exception is caught, so a failing toast never reaches the caller.
        try {
            Toast.makeText(context, mesaj, Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Alert mesajı gösterir.
     */
    public void alertMesaj(Context context, String mesaj) {
        // The Tamam button's listener does nothing; the dialog just closes when it is pressed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Mesaj");
            builder.setMessage(mesaj);
            builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 3g bağlantısı kontrolu yapar.
     */
    public boolean isConnected3g(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a missing mobile network entry both give false
            // rather than an exception.
            NetworkInfo info = (connManager != null) ? connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
            return (info != null) ? info.isConnected() : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * wifi bağlantısı kontrolu yapar.
     */
    public boolean isConnectedWifi(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same check as isConnected3g, but for the Wi-Fi network type.
            NetworkInfo info = (connManager != null) ? connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
            return (info != null) ? info.isConnected() : false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Resources come from the application context held by App, not from this activity.
     */
    public Resources res() {
        return App.getContext().getResources();
    }

    public void CallServiceExecuter(Context context, boolean isDialogEnabled, String serviceURL, Object[] parameters, String type, Object obj, String json) {
        // Either network type is enough to go ahead; if both checks fail, no request is made at
        // all.
        if (isConnected3g(context) || isConnectedWifi(context)) {
            // An empty JSONObject is the only argument passed to the task.
            JSONObject jObject = new JSONObject();
            ServiceExecutor serviceExecutor = new ServiceExecutor(serviceURL, parameters, type, obj, json);
            // THREAD_POOL_EXECUTOR lets several service calls run in parallel instead of queueing
            // on AsyncTask's serial executor.
            serviceExecutor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jObject);

        }else {
            // With isDialogEnabled false, a missing connection is skipped silently and the caller
            // gets no signal.
            if (isDialogEnabled){
                alertMesaj(context, res().getString(R.string.str_error_no_internet_connection));
            }
        }
    }


}
