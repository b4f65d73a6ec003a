package tr.gov.mirorio.ebamobil.CrossWalk;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Methods marked JavascriptInterface can be called by page scripts once this object is added to a
 * WebView.
 */
public class JsHandler {
    Context context;


    public JsHandler(Context context) {
        this.context = context;
    }


    @JavascriptInterface
    public void toggleFullScreen(String Toogle) {
        Toast.makeText(context, Toogle, Toast.LENGTH_SHORT).show();
    }

}
