package tr.gov.mirorio.ebamobil.Utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceExecuter;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.hesap.R;

/**
 * Base of the content app's fragments: the root view, the screen size, messages, connection checks, the progress
 * dialog, the content service calls and the local database.
 */
public class BaseFragment extends Fragment {

    /** The fragment's root view, set by the subclass in onCreateView. */
    public View view;
    public int screenWidth, screenHeight;
    private DataBaseBusiness dataBaseBusiness;
    private ProgressDialog progressDialog;

    /** Fills screenWidth and screenHeight with the size of the display in pixels. */
    public void SetScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The diagonal of the screen in inches. */
    public double getInch() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float y = metrics.heightPixels / metrics.ydpi;
        float x = metrics.widthPixels / metrics.xdpi;
        return Math.sqrt((x * x) + (y * y));
    }

    /** "portrait" or "landscape", as the screen is held now. */
    public String getRotation(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        }
        return "portrait";
    }

    public void CallServiceExecuter(Context context, boolean isDialogEnabled, String serviceURL, Object[] parameters, String type, Object obj, String json) {
        if (isConnected3g(context) || isConnectedWifi(context)) {
            new ServiceExecuter(serviceURL, parameters, type, obj, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
        } else {
            if (isDialogEnabled) {
                alertMesaj(context, res().getString(R.string.str_error_no_internet_connection));
            }
        }
    }

    /**
     * 3g bağlantısı kontrolu yapar.
     */
    public boolean isConnected3g(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (connManager != null) ? connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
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
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (connManager != null) ? connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
            return (info != null) ? info.isConnected() : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Alert mesajı gösterir.
     */
    public void alertMesaj(Context context, String mesaj) {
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
        }
    }

    /**
     * Kısa süreli mesaj gösterir.
     */
    public void toastMesaj(Context context, String mesaj) {
        try {
            Toast.makeText(context, mesaj, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    public Resources res() {
        return App.getContext().getResources();
    }

    /** Shows the "Yükleniyor..." dialog while a list loads. */
    public void ShowDialog() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Yükleniyor...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void HideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public DataBaseBusiness getDataBaseBusiness() {
        return dataBaseBusiness;
    }

    /** Opens the app's database (creating its tables the first time) and keeps its helpers for this screen. */
    public void setDataBaseBusiness() {
        dataBaseBusiness = BaseActivity.openDataBase(getActivity() != null ? getActivity() : App.getContext());
    }
}
