/*
 * Wraps an ExoPlayer ExoTrackSelection and reads bitrate, width, height and id from its formats,
 * either by position in the selection or for the format currently selected. A null format id is
 * returned as an empty string.
 */
package com.normetor.ottfs.player.trackselection

import com.google.android.exoplayer2.trackselection.ExoTrackSelection

class BVTrackSelection(val trackSelection: ExoTrackSelection) {

    /**
     * Tags a selection by track kind; NONE is available for cases with no kind.
     */
    enum class Type {
        NONE,
        AUDIO,
        VIDEO,
        TEXT
    }

    /**
     * Valid indexes run from 0 to getLength() - 1, where index 0 is the first format in the
     * selection.
     */
    public fun getFormatBitrateAt(index: Int): Int {
        return trackSelection.getFormat(index).bitrate
    }

    public fun getFormatHeightAt(index: Int): Int {
        return trackSelection.getFormat(index).height
    }

    public fun getFormatIdAt(index: Int): String {
        return trackSelection.getFormat(index).id ?: ""
    }

    public fun getFormatWidthAt(index: Int): Int {
        return trackSelection.getFormat(index).width
    }

    public fun getLength(): Int {
        return trackSelection.length()
    }

    public fun getSelectedFormatBitrate(): Int {
        return trackSelection.getSelectedFormat().bitrate
    }

    public fun getSelectedFormatHeight(): Int {
        return trackSelection.getSelectedFormat().height
    }

    public fun getSelectedFormatId(): String {
        return trackSelection.getSelectedFormat().id ?: ""
    }

    public fun getSelectedFormatWidth(): Int {
        return trackSelection.getSelectedFormat().width
    }
}
