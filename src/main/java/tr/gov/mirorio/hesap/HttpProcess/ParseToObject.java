/*
 * Turns server JSON replies into model objects: each static method creates an empty model, copies
 * string fields from fixed keys in order, and returns the model even when parsing fails partway,
 * so callers may get partly filled objects.
 */
package tr.gov.mirorio.hesap.HttpProcess;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.hesap.Model.Check;
import tr.gov.mirorio.hesap.Model.EtapCheck;
import tr.gov.mirorio.hesap.Model.EtapResponseCheck;
import tr.gov.mirorio.hesap.Model.QrCheck;

public class ParseToObject {

    public static Check ParseObjectVersionCheck(JSONObject json) {
        Check check = new Check();
        try {
            // getString throws when a key is absent, so a missing resultCode leaves every later
            // field unset.
            check.setResultCode(json.getString("resultCode"));
            check.setResultText(json.getString("resultText"));

            // getJSONObject throws when content is missing, which ends parsing with resultCode and
            // resultText already set.
            JSONObject contentObject = json.getJSONObject("content");
            if (contentObject != null){
                check.setVersionInternal(contentObject.getString("versionInternal"));
            }
        } catch (JSONException e) {
        }

        return check;
    }

    public static QrCheck ParseObjectVersionQrCheck(JSONObject json) {
        QrCheck check = new QrCheck();
        try {
            check.setResultCode(json.getString("result"));
            check.setExternalLink(json.getString("externalLink"));

        } catch (JSONException e) {
            // Failures are logged with an empty tag, unlike the silent version check; fields read
            // before the failing key stay set.
            Log.e("", e.getMessage());
        }

        return check;
    }

    public static EtapCheck ParseObjectEtapQrCheck(JSONObject json) {
        EtapCheck check = new EtapCheck();
        try {
            check.setUuid(json.getString("uuid"));
            // If uuid is missing, available is never read.
            check.setAvailable(json.getString("available"));

        } catch (JSONException e) {
            Log.e("", e.getMessage());
        }

        return check;
    }

    public static EtapResponseCheck ParseObjectEtapResponseCheck(JSONObject json) {
        EtapResponseCheck check = new EtapResponseCheck();
        try {
            check.setStatus(json.getString("status"));
            check.setMessage(json.getString("message"));

        } catch (JSONException e) {
            Log.e("", e.getMessage());
        }

        return check;
    }
}
