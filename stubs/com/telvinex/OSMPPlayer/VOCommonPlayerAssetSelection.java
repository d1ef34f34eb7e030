// Stand-in for the OSMP player engine (com.telvinex, not available): the tracks of an opened
// source and the one playing.
package com.telvinex.OSMPPlayer;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayerAssetSelection {

    /** Key/value properties of one track, such as its "bitrate". */
    interface VOOSMPAssetProperty {
        int getPropertyCount();

        String getKey(int index);

        Object getValue(int index);
    }

    /** The tracks playing; -1 for a kind with none. */
    interface VOOSMPAssetIndex {
        int getVideoIndex();
    }

    int getVideoCount();

    VOOSMPAssetProperty getVideoProperty(int index);

    VOOSMPAssetIndex getPlayingAsset();

    VO_OSMP_RETURN_CODE selectVideo(int index);

    VO_OSMP_RETURN_CODE commitSelection();
}
