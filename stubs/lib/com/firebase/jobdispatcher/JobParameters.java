package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's JobParameters (firebase-jobdispatcher, not served here): what a started job
 * is told about itself. Only the members the app needs.
 */
public interface JobParameters {
    String getTag();
}
