/*
 * Links an activity's request to a service object by reflection. doInBackground calls the request
 * method with the given parameters off the main thread. onPostExecute then passes its String
 * result and the target to the response method on the main thread. Both methods are looked up on
 * the same service object, so the response method must live on the service class and take two
 * parameters. Any failure, from a missing method to an exception thrown inside one, is logged and
 * becomes null, so response methods must accept a null result.
 */
package tr.gov.mirorio.hesap;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tr.gov.mirorio.hesap.HttpProcess.BetaEbaService;

/**
 * Runs a service's request method, named by a string resource, in the background, and hands the body it returns
 * to the named response method, {@code (String result, Object target)}, on the main thread. The web shell's
 * requests go to {@link BetaEbaService}; the content app's executor gives its own service.
 */
public class ServiceExecutor extends AsyncTask<JSONObject, Void, String> {
    private final Object service;
    private final String requestMethodName;
    private final Object[] params;
    private final String responseMethodName;
    private final Object target;

    public ServiceExecutor(String requestMethodName, Object[] params, String responseMethodName, Object target, String flag) {
        this(new BetaEbaService(), requestMethodName, params, responseMethodName, target);
    }

    protected ServiceExecutor(Object service, String requestMethodName, Object[] params, String responseMethodName, Object target) {
        this.service = service;
        this.requestMethodName = requestMethodName;
        // Null params become an empty array, so a request method with no parameters still matches.
        this.params = params == null ? new Object[0] : params;
        this.responseMethodName = responseMethodName;
        this.target = target;
    }

    @Override
    protected String doInBackground(JSONObject... jsonObjects) {
        // The cast needs the request method to return a String or null.
        return (String) call(requestMethodName, params);
    }

    @Override
    protected void onPostExecute(String result) {
        call(responseMethodName, new Object[]{result, target});
    }

    /** Looks the method up by name and number of parameters: the values may be null or of a subclass. */
    private Object call(String name, Object[] args) {
        for (Method method : service.getClass().getMethods()) {
            // Only the name and the count are compared. With two overloads of the same count, the
            // first one that getMethods returns is used, and that order is not fixed.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    Log.e("ServiceExecutor", name, e.getCause());
                    return null;
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e("ServiceExecutor", name, e);
                    return null;
                }
            }
        }
        Log.e("ServiceExecutor", "no method " + name + " with " + args.length + " parameters in " + service.getClass().getSimpleName());
        return null;
    }
}
