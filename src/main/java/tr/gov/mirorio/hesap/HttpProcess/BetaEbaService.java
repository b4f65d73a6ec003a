/*
 * Builds request URLs for the scan, version, device and token endpoints, fetches them through
 * HttpPostObject, and turns the JSON replies into callbacks on the calling screen. Request methods
 * return the response body, or null, and log errors rather than throw them. The matching Response
 * methods parse that body, convert it with ParseToObject, and pass the result to the activity
 * given as obj. They pass null instead when the body is missing or malformed. Each Response method
 * casts obj to one concrete activity class, so callers must pass that type.
 */
package tr.gov.mirorio.hesap.HttpProcess;

import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.hesap.MainActivity;
import tr.gov.mirorio.hesap.SplashScreenActivity;

public class BetaEbaService {


    public String ReadQrCode(String url, String ebaId, String qrCode){
        String result = null;
        // Each call creates a fresh HttpPostObject; the connection is local to the request method.
        HttpPostObject HttpPostObject = new HttpPostObject();
        try {
            // qrCode is URL encoded; ebaId is appended without encoding, so reserved characters
            // in ebaId change the query.
            result = HttpPostObject.HttpGet(url + "?qrCode=" + URLEncoder.encode(qrCode, "UTF-8") +"&ebaId=" + ebaId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String CallToken(String url){
        String result = null;
        HttpPostObject HttpPostObject = new HttpPostObject();
        try {
            result = HttpPostObject.HttpGet(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String RegisterDevice(String url, String token, String type){
        String result = null;
        HttpPostObject HttpPostObject = new HttpPostObject();
        try {
            // token and type are appended as given, with no encoding, so they must already be
            // valid in a query string.
            result = HttpPostObject.HttpGet(url + "?firebaseToken=" + token + "&osType=" + type);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null result produces no callback at all. A body that is not JSON, or that lacks resultCode
     * or resultText, reports code 1 with text 1 instead.
     */
    public void GeneralResponseSplash(String result, Object obj) {
        if (result != null) {
            try {
                JSONObject resp = new JSONObject(result);
                String code = resp.getString("resultCode");
                String invocationResultText = resp.getString("resultText");



                ((SplashScreenActivity) obj).GeneralResponseSplash(code, invocationResultText);
            } catch (JSONException e) {
                e.printStackTrace();
                ((SplashScreenActivity) obj).GeneralResponseSplash("1","1");
            }
        }
    }

    /**
     * Parses the body only to test it. The JSONObject is discarded and nothing is returned or
     * called back, so a bad body just prints a stack trace.
     */
    public void GeneralResponse(String result, Object obj){
        if (result != "" && result != null){
            try {
                new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    public String checkVersion(String url, String pack, String minsdk){
        String result = null;
        HttpPostObject HttpPost = new HttpPostObject();
        try {
            // No separator is inserted before package=, so url must already end in ? or &. For
            // example, base? becomes base?package=p&minsdk=14.
            result = HttpPost.HttpGet(url + "package=" + pack +"&minsdk=" + minsdk);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String checkQr(String url, String qr){
        Log.e("EBA", "check qr");
        String result = null;
        HttpPostObject HttpPostObject = new HttpPostObject();
        try {
            Log.e("EBA", "check qr" + HttpPostObject);
            // The code is appended directly, here and in ReadETAPQrCode, so url must end with
            // whatever path or query separator the server expects.
            result = HttpPostObject.HttpGet(url  + qr);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EBA","check qr null");
        }
        return result;
    }


    /**
     * A null body and malformed JSON both reach checkVersionResponse as null, so the activity sees
     * one failure value for both network and parse errors.
     */
    public void checkVersionResponse(String result, Object obj) {
        try {
            if (result != null) {
                JSONObject receivedJson = new JSONObject(result);
                ((MainActivity) obj).checkVersionResponse(ParseToObject.ParseObjectVersionCheck(receivedJson));

            } else {
                ((MainActivity) obj).checkVersionResponse(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((MainActivity) obj).checkVersionResponse(null);
        }
    }


    public void checkQrResponse(String result, Object obj) {
        Log.e("EBA","CHECK QR RESPONSE");
        try {
            if (result != null) {
                JSONObject receivedJson = new JSONObject(result);
                ((MainActivity) obj).checkQrResponse(ParseToObject.ParseObjectVersionQrCheck(receivedJson));

            } else {
                ((MainActivity) obj).checkQrResponse(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((MainActivity) obj).checkQrResponse(null);
        }
    }

    public String ReadETAPQrCode(String url, String qrCode){
        String result = null;
        HttpPostObject HttpPostObject = new HttpPostObject();
        try {
            result = HttpPostObject.HttpGet(url + qrCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void EtapResponse(String result, Object obj) {
        Log.e("EBA","CHECK QR RESPONSE");
        try {
            if (result != null) {
                JSONObject receivedJson = new JSONObject(result);
                ((MainActivity) obj).EtapCallbackResponse(ParseToObject.ParseObjectEtapQrCheck(receivedJson));

            } else {
                ((MainActivity) obj).EtapCallbackResponse(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((MainActivity) obj).EtapCallbackResponse(null);
        }
    }

    public String SendEtapToken(String url, String endPath, String qrToken){
        String result = null;
        HttpPostObject HttpPostObject = new HttpPostObject();
        try {
            // Joins base and path with a slash and POSTs the token inside a JSON body. The body of
            // a non-200 reply is still returned.
            result = HttpPostObject.HttpPostEtap(url +"/"+ endPath,qrToken);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hands the parsed token reply to EtapResponse, whereas the scan lookup above goes to
     * EtapCallbackResponse.
     */
    public void EtapTokenResponse(String result, Object obj) {
        Log.e("EBA","CHECK QR RESPONSE");

        try {
            if (result != null) {
                JSONObject receivedJson = new JSONObject(result);
                ((MainActivity) obj).EtapResponse(ParseToObject.ParseObjectEtapResponseCheck(receivedJson));

            } else {
                ((MainActivity) obj).EtapResponse(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((MainActivity) obj).EtapResponse(null);
        }
    }

}
