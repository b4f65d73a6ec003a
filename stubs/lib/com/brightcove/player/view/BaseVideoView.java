package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.brightcove.player.model.Video;

/**
 * Stand-in for the Brightcove player SDK's BaseVideoView (not served here): Android's own VideoView, which plays
 * (through MediaPlayer) the video added to it; start, pause, isPlaying and setMediaController are VideoView's.
 * Only the members the app calls.
 */
public class BaseVideoView extends VideoView {

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the video the one this view plays. */
    public void add(Video video) {
        // Replaces any earlier video; Brightcove's add appends the video to the view's playlist.
        setVideoPath(video.getUrl());
    }

    /** Stops playback and drops the video. */
    public void clear() {
        stopPlayback();
    }
}
