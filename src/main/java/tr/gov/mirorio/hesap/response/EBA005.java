/*
 * Builds the result Intent from the inherited result code and text only. The extra keys are read
 * from string resources through App's context, so App must already hold a context.
 */
package tr.gov.mirorio.hesap.response;

import android.content.Intent;

import tr.gov.mirorio.hesap.Application.App;
import tr.gov.mirorio.hesap.R;

/**
 * Wrong-parameters answer (result code EBA.005): its result code and text, handed back to the caller.
 */
public class EBA005 extends Response {

    @Override
    public Intent prepareResponse() {
        Intent intent = new Intent();
        intent.putExtra(App.getContext().getString(R.string.eba_result_code), resultCode);
        intent.putExtra(App.getContext().getString(R.string.eba_result_text), resultText);
        return intent;
    }
}
