/*
 * Wraps an ExoPlayer track selection and exposes only plain format fields. A null format id
 * becomes an empty string.
 */
package com.pritatia.android.ottfs.player.trackselection

import com.google.android.exoplayer.trackselection.ExoTrackSelection

class KKSTrackSelection(private val trackSelection: ExoTrackSelection) {
    /**
     * Number of tracks in the selection. Valid indexes for the getters below run from 0 to length
     * - 1.
     */
    val length: Int get () {
        return trackSelection.length()
    }

    /**
     * The selected format's fields come straight from the format. Bitrate, width and height may be
     * Format.NO_VALUE (-1) when they are unknown.
     */
    val selectedFormatBitrate: Int get () {
        return trackSelection.selectedFormat.bitrate;
    }

    val selectedFormatHeight: Int get () {
        return trackSelection.selectedFormat.height;
    }

    val selectedFormatId: String get () {
        return trackSelection.selectedFormat.id ?: "";
    }

    val selectedFormatWidth: Int get () {
        return trackSelection.selectedFormat.width;
    }

    fun getFormatBitrateAt(index: Int) : Int {
        return trackSelection.getFormat(index).bitrate
    }

    fun getFormatHeightAt(index: Int): Int {
        return trackSelection.getFormat(index).height
    }

    fun getFormatIdAt(index: Int) : String {
        return trackSelection.getFormat(index).id ?: ""
    }

    fun getFormatWidthAt(index: Int) : Int {
        return trackSelection.getFormat(index).width
    }

    /**
     * Not used within this class.
     */
    enum class Type {
        NONE, AUDIO, VIDEO, TEXT
    }
}
