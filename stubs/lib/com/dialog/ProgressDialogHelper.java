package com.dialog;

import android.app.Dialog;

/**
 * Stand-in for a progress-dialog helper library (not served here): it closes the dialog it is given. Only the
 * members the app calls.
 */
public class ProgressDialogHelper {

    public void close(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
