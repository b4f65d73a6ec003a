package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (firebase-jobdispatcher, not served here): it only holds
 * the context; the dispatcher hands the jobs on to Android's JobScheduler. Only the members the app calls.
 */
public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
