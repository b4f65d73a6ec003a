package com.victor.loading.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the RotateLoading view of the "rotate loading" library (not served here): Android's own
 * indeterminate spinner, which turns as long as it is shown. Only the members the app calls.
 */
public class RotateLoading extends ProgressBar {

    public RotateLoading(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
