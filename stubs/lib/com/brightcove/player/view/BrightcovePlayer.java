package com.brightcove.player.view;

import android.app.Activity;

/**
 * Stand-in for the Brightcove player SDK's BrightcovePlayer activity (not served here): an Activity whose subclass
 * sets brightcoveVideoView (a VideoView, see BaseVideoView) before super.onCreate; playback stops when the
 * activity is destroyed. Only the members the app calls.
 */
public class BrightcovePlayer extends Activity {

    protected BaseVideoView brightcoveVideoView;

    @Override
    protected void onDestroy() {
        if (brightcoveVideoView != null) {
            brightcoveVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
