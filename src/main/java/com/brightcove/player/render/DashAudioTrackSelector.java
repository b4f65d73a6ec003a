/*
 * Adds adaptive audio selections ahead of a wrapped selector's own choices. When any audio
 * adaptation set (b equal to 1) holds more than one entry in d, every audio set in the period is
 * reported to the output as an adaptive track. The wrapped selector then always runs with the same
 * output, so its selections are added after these.
 */
package com.brightcove.player.render;

import com.google.android.exoplayer.c.a.g;
import com.google.android.exoplayer.c.a.i;
import com.google.android.exoplayer.c.c_2;
import com.google.android.exoplayer.j.w;
import com.google.android.exoplayer.q;

@Deprecated
public class DashAudioTrackSelector implements c_2 {

    private c_2 dashTrackSelector;

    public DashAudioTrackSelector(c_2 dashTrackSelector) {
        this.dashTrackSelector = dashTrackSelector;
    }

    @Override
    public void selectTracks(g manifest, int periodIndex, c_2.a_2 output) throws q.b_2 {
        // The manifest and the requested period are used without null checks, so both must be
        // present.
        i period = manifest.a(periodIndex);

        boolean hasMultipleAudioTracks = false;
        for (com.google.android.exoplayer.c.a.a_2 adaptationSet : period.c) {
            if (isTypeAudio(adaptationSet) && adaptationSet.d.size() > 1) {
                hasMultipleAudioTracks = true;
                break;
            }
        }

        // If no audio set holds more than one entry, only the wrapped selector's selections reach
        // the output.
        if (hasMultipleAudioTracks) {
            //select every audio adaptation set as an adaptive track over all its representations
            for (int adaptationSetIndex = 0; adaptationSetIndex < period.c.size(); adaptationSetIndex++) {
                com.google.android.exoplayer.c.a.a_2 adaptationSet = period.c.get(adaptationSetIndex);
                if (isTypeAudio(adaptationSet)) {
                    output.adaptiveTrack(manifest, periodIndex, adaptationSetIndex, w.a(adaptationSet.d.size()));
                }
            }
        }

        dashTrackSelector.selectTracks(manifest, periodIndex, output);
    }

    private boolean isTypeAudio(com.google.android.exoplayer.c.a.a_2 value) {
        return value.b == 1;
    }

}
