/*
 * Static helpers for Robolectric tests. waitFor pumps the main looper in a loop, so answers that
 * background service requests post there are delivered while the test thread waits. goOffline and
 * goOnline change the shadow ConnectivityManager's state, then send the connectivity broadcast and
 * idle the looper, so receivers have run before the helper returns.
 */
package tr.gov.mirorio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** What the app's tests share: waiting for the service calls' answers, and taking the device off the network. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: the answers of the background requests arrive there. */
    public static void waitFor(BooleanSupplier done) {
        // Ten-second limit. Each pass idles the looper, then sleeps 10 ms to give the background
        // thread time to work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt stops the wait early, and the assertion below still decides the
                // outcome.
                break;
            }
        }
        // The condition is checked once more after the loop, so one met on the last pass still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** No active network, mobile and wifi disconnected, and the connectivity broadcast sent as Android would. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network and the per-type infos are set, which covers callers that ask
        // either way.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wifi connected again, and the connectivity broadcast sent. */
    public static void goOnline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only wifi is set to connected, and mobile keeps whatever state it had.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
