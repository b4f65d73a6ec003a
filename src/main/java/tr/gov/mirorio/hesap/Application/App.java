/*
 * Holds process-wide state as static fields that screens read and write directly, so each value is
 * shared by every activity for the life of the process and goes back to its initializer when the
 * process restarts. onCreate captures the application context and raises firstEntry. getContext
 * returns null until that has run, and getsMainActivity returns whatever was last passed to
 * setsMainActivity, or null if nothing was.
 */
package tr.gov.mirorio.hesap.Application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import tr.gov.mirorio.hesap.MainActivity;

public class App extends Application {

    /**
     * qrFlag is also read when the scanner screen is destroyed, where it is only logged.
     */
    public static boolean qrReady, qrFlag;
    public static String qrCode = "";
    public static String thirdQr = "";

    public static String NEW_VERSION = "";
    public static String Cookie = "";
    public static String finger = "";
    public static String topic = "";
    public static String userID = "";
    public static String userToken = "";
    public static String userTokenPWD = "";
    public static String zoomPassword = "";
    public static String zoomMeetingId = "";
    public static String zoomUserType = "";
    public static String zoomUserOwner = "";
    public static String zoomUserName = "";
    public static String zoomUserSurname = "";
    public static String userZak = "";
    public static boolean setUpView = false;


    private static Context mContext;

    /**
     * Resolves to API level 14 at compile time.
     */
    public static final int minSDK = Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public static Boolean firstEntry = false;
    public static String firebaseToken = "";
    public static String DownloadUrl = "";
    public static String WEB_DOMAIN = "";
    public static String sid = "";
    public static String BUILD_MODE = "GOOGLE_PLAY", BUILD_TYPE = "REMOTE";
    public static String SDK_JWTTOKEN = "";

    public static boolean EBA_DERS_LOAD = false;

    public static boolean isItWebview = false;
    public static boolean isCameraValid = false;
    public static boolean isItTV = false;
    public static boolean Xwalk = false;
    public static boolean disarda = false;
    public static boolean isItTeacher = false;

    static MainActivity sMainActivity;

    public static final String MY_PREFS_NAME = "ebaPortal";

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that static callers, such as the scanner's Snackbar text lookups, can
        // reach resources through getContext.
        mContext = this;
        firstEntry = true;
    }

    public static MainActivity getsMainActivity() {
        return sMainActivity;
    }

    public static void setsMainActivity(MainActivity sMainActivity) {
        App.sMainActivity = sMainActivity;
    }

    public static Context getContext() {
        return mContext;
    }
}
