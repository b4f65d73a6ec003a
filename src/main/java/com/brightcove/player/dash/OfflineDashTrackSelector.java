/*
 * Filters a wrapped track selector's choices down to renditions stored on the device. selectTracks
 * first scans the requested period for adaptation sets whose b field matches the configured type,
 * picks one representation from each, and records it in highestRenditionSet if its file exists on
 * disk. It then runs the wrapped selector with a proxy output. That output forwards a fixed track
 * only when the chosen representation is in the set, and it drops every adaptive choice.
 */
package com.brightcove.player.dash;

import android.content.Context;

import com.google.android.exoplayer.c.a.g;
import com.google.android.exoplayer.c.a.i;
import com.google.android.exoplayer.c.a.k;
import com.google.android.exoplayer.c.c_2;
import com.google.android.exoplayer.q;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * A tracks selector that provides the offline capabilities for DASH.
 * Only representations whose files are available offline are passed on as fixed tracks
 * to the wrapped selector's output.
 */
@Deprecated
public class OfflineDashTrackSelector implements c_2 {

    private static final String TAG = "OfflineDashTrackSelector";

    private Context context;
    private final c_2 dashTrackSelector;
    private final int adaptationSetType;
    /**
     * Holds representations confirmed present on disk. fixedTrack checks membership here, so the
     * set must be filled before the wrapped selector runs. Entries accumulate across calls because
     * nothing removes them.
     */
    private final Set<k> highestRenditionSet = new HashSet<k>();

    public OfflineDashTrackSelector(Context context, c_2 dashTrackSelector, int adaptationSetType) {
        this.context = context;
        this.dashTrackSelector = dashTrackSelector;
        this.adaptationSetType = adaptationSetType;
    }

    @Override public void selectTracks(g manifest, int periodIndex, c_2.a_2 output) throws q.b_2 {
        if (manifest != null) {
            i period = manifest.a(periodIndex);
            if (period != null) {
                for (com.google.android.exoplayer.c.a.a_2 adaptationSet : period.c) {
                    if (adaptationSet.b == adaptationSetType) {
                        k representation;
                        // For type 0 the first representation whose file exists is taken. For
                        // other types only the representation DashUtil ranks highest is checked,
                        // so lower renditions never qualify even when they are stored.
                        if (adaptationSetType == 0) {
                            representation = findOfflineRepresentation(adaptationSet, adaptationSetType);
                        } else {
                            //highest quality rendition, kept only if it is available offline
                            representation = DashUtil.getHighestRepresentation(adaptationSet);
                        }

                        // A null from findOfflineRepresentation fails this check, so a set with no
                        // stored file adds nothing.
                        if (isRepresentationOffline(representation, adaptationSetType)) {
                            highestRenditionSet.add(representation);
                        }
                    }
                }
            }
        }

        // When the manifest is null the scan above is skipped, so filtering depends only on what
        // earlier calls left in the set.
        dashTrackSelector.selectTracks(manifest, periodIndex, new c_2.a_2() {
            @Override
            public void adaptiveTrack(g manifest, int periodIndex, int adaptationSetIndex, int[] adaptationSetTracks) {
                //do nothing
            }

            @Override
            public void fixedTrack(g manifest, int periodIndex, int adaptationSetIndex, int adaptationSetTrack) {
                if (manifest != null) {
                    i period = manifest.a(periodIndex);
                    if (period != null) {
                        // The indices are resolved back to the same representation object the scan
                        // stored, so the contains check depends on those objects comparing equal.
                        k representation = period.c.get(adaptationSetIndex).d.get(adaptationSetTrack);
                        if (highestRenditionSet.contains(representation)) {
                            output.fixedTrack(manifest, periodIndex, adaptationSetIndex, adaptationSetTrack);
                        }
                    }
                }

            }
        });
    }

    private k findOfflineRepresentation(com.google.android.exoplayer.c.a.a_2 adaptationSet, int trackType) {
        if (adaptationSet != null) {
            // Representations are tried in list order, so the earliest one with an existing file
            // wins.
            for (k representation : adaptationSet.d) {
                if (isRepresentationOffline(representation, trackType)) {
                    return representation;
                }
            }
        }
        return null;
    }

    private boolean isRepresentationOffline(k representation, int trackType) {
        if (representation != null) {
            String representationFilePath;
            if (trackType == 2) {
                representationFilePath = representation.e;//already the full file path
            } else {
                representationFilePath = DashUtil.getRepresentationAbsolutePath(representation);
            }
            // Only exists() is checked, so a directory at that path also counts as offline.
            File representationFile = new File(representationFilePath);
            if (representationFile.exists()) {
                return true;
            }
        }

        return false;
    }

}
