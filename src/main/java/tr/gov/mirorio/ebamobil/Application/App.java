/*
 * Keeps process-wide flags, search texts, pushed content ids and filter choices that the content
 * screens read and write, and connects a connectivity receiver when the app starts. Because these
 * are statics, they live as long as the process and start again from their defaults after it is
 * killed. The analytics tracker is made on first request and then reused.
 */
package tr.gov.mirorio.ebamobil.Application;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.android.gms.analytics.Tracker;

import tr.gov.mirorio.ebamobil.HttpProcess.NetworkChangeReceiver;

/**
 * The app's one Application class. It extends the web shell's App, so both share one state: getContext(),
 * firebaseToken and BUILD_MODE are the web shell's, and the context is set (in super.onCreate) before any
 * *Constants class of the content app loads. The statics below are the content app's shared state.
 */
public class App extends tr.gov.mirorio.hesap.Application.App {

    public static boolean isLogin = false;
    public static boolean flag = false;
    public static boolean firstOpen = false;
    public static boolean isRemember = false;
    public static boolean firstCall = false;
    public static boolean careerInfo = false;

    /** Compared with "" (equalsIgnoreCase), so they start empty, never null. */
    public static String eDevletToken = "";
    public static String yurtdisiToken = "";
    public static String searchText = "";
    public static String ebaSearchQuery = "";
    public static String ebaDersSearchQuery = "";
    /** The content a push notification points at; "" when there is none. */
    public static String videoID = "";
    public static String newsID = "";
    public static String audioID = "";
    public static String photoID = "";
    public static String bookID = "";
    public static String magazineID = "";
    public static String documentID = "";

    /** The filter choices last made on the search screens; -1 means none. */
    public static int contentLastValue = -1;
    public static int sizeLastValue = -1;
    public static int propertyLastValue = -1;
    public static int documentLastValue = -1;
    public static int bookLastValue = -1;
    public static int classLastValue = -1;
    public static int allClassLastValue = -1;
    public static int ebaDersClassLastValue = -1;
    public static int ebaDersLessonLastValue = -1;
    public static int ebaDersContentLastValue = -1;

    /**
     * Belongs to this App instance and stays null until getDefaultTracker is first called.
     */
    private Tracker tracker;

    @Override
    public void onCreate() {
        // Runs before the receiver is registered, so the shell's state is already in place when
        // onReceive first runs.
        super.onCreate();
        // The content service's requests wait for the online state. Receivers declared in the manifest get no
        // connectivity broadcasts from API 24 on, so the receiver is registered here; when no sticky broadcast
        // is delivered at once, it reads the current state now.
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        // registerReceiver returns the sticky intent when one matches, otherwise null. The intent
        // built here carries only the action and no extras.
        if (registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            networkChangeReceiver.onReceive(this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** The screens' analytics tracker, one for the whole app. */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
