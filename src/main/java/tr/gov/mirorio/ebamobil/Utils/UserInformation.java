package tr.gov.mirorio.ebamobil.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about this device and app that the services are told: the device's IP address and the app's version code.
 */
public class UserInformation {

    /**
     * The first address of the device's network interfaces that is not a loopback one, IPv4 or IPv6 as asked;
     * "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** The app's version code, which the version check compares with the server's newest one; 0 if unknown. */
    public static int getInternalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
