/*
 * Shows an exception's message to the user in an alert dialog, but only when mode is 3 or higher;
 * any failure while doing so is swallowed.
 */
package tr.gov.mirorio.ebamobil.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExceptionManager {
    public static void HandlerException(Exception exception, int mode, Context context)
    {
        // Mode 2 or less returns without any output.
        if (mode >= 3) {
            try {
                // A null message makes toString() throw, which the empty catch absorbs, so no
                // dialog appears.
                showMessageDialog(context, exception.getMessage().toString());
            } catch (Exception e) {

            }
        }
    }



    /**
     * Needs a Context that can host a dialog; if building or showing it fails, only the stack
     * trace is printed.
     */
    private static void showMessageDialog(Context context, String message) {
        try {
            AlertDialog.Builder msgDlg = new AlertDialog.Builder(context);
            msgDlg.setTitle("Mesaj");
            msgDlg.setMessage(message);
            context.getResources();
            // The listener is empty, so the button just dismisses the dialog.
            msgDlg.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            msgDlg.create();
            msgDlg.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
