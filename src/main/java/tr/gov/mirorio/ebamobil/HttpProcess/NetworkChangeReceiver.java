/*
 * Writes the connection state into HttpPostObject.isOnline whenever a broadcast arrives: 1 if a
 * mobile or Wi-Fi network is connected, 2 if neither. Both checks use the application context
 * instead of the one passed in. Each check returns false on any exception, which counts as
 * offline.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tr.gov.mirorio.ebamobil.Application.App;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {


        // Its return value is not used.
        NetworkUtil.getConnectivityStatusString(context);
        if (!isConnected3g(App.getContext()) && !isConnectedWifi(App.getContext())) {

            HttpPostObject.isOnline=2;
            return;
        } else {

            HttpPostObject.isOnline=1;
            return;
        }

    }
    public boolean isConnected3g(Context context) {

        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no mobile network info yields null, which is
            // treated as not connected.
            NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
            return activeNetwork != null ? activeNetwork.isConnected() : false;

        }catch (Exception e){

            return false;
        }

    }
    public boolean isConnectedWifi(Context context) {
        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same lookup as isConnected3g, but for the Wi-Fi network type.
            NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
            return activeNetwork != null ? activeNetwork.isConnected() : false;

        }catch (Exception e){

            return false;
        }

    }
}
