package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (play-services-analytics, not served here): it keeps the screen name
 * and sends nothing. Only the members the app calls.
 */
public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends nothing: the hit is dropped. */
    public void send(Map<String, String> params) {
    }
}
