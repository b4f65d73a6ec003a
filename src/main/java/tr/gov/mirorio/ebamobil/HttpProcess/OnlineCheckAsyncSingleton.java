package tr.gov.mirorio.ebamobil.HttpProcess;

/**
 * Lazily creates a single shared OnlineCheck for a fixed probe URL and returns that same instance
 * on later calls, without starting it.
 */
public class OnlineCheckAsyncSingleton {
    public static OnlineCheck onlineCheckAsyncSingleton;

    public static OnlineCheck getInstance() {
        if (onlineCheckAsyncSingleton != null) {
            return onlineCheckAsyncSingleton;
        }
        onlineCheckAsyncSingleton = new OnlineCheck("http://api.edu-portal.example/api/ListVideo?p=1&l=1");

        return onlineCheckAsyncSingleton;
    }
}
