/*
 * Holds the player settings as vals, each with a default, and the live offsets default to
 * C.TIME_UNSET. A public BVTrackSelectionController is wrapped at construction into a
 * TrackSelectionControllerAdapter. Only code in this module can fetch that adapter, as ExoPlayer's
 * TrackSelectionController.
 */
package com.normetor.ottfs.player

import com.normetor.ottfs.player.data.BVDrmData
import com.normetor.ottfs.player.data.BVLoadControl
import com.normetor.ottfs.player.error.LoadErrorPolicy
import com.normetor.ottfs.player.trackselection.BVTrackSelectionController
import com.normetor.ottfs.player.trackselection.TrackSelectionControllerAdapter
import com.google.android.exoplayer.trackselection.TrackSelectionController
import com.google.android.exoplayer2.C

data class BVPlayerParameters(
    val videoTitle: String = "",
    val videoUrl: String = "",
    val trackSelectionController: BVTrackSelectionController? = null,
    val tunnelPlaybackEnabled: Boolean = false,
    val hdrEnabled: Boolean = false,
    val audioFocusEnabled: Boolean = true,
    val preCacheEnable: Boolean = false,
    val preferredTextLanguage: String? = null,
    val drmData: BVDrmData? = null,
    val loadErrorPolicy: LoadErrorPolicy? = null,
    val bvLoadControl: BVLoadControl? = null,
    val targetLiveOffset: Long = C.TIME_UNSET,
    val maxLiveOffset: Long = C.TIME_UNSET,
    val minLiveOffset: Long = C.TIME_UNSET


) {
    /**
     * Because it is declared in the class body, it is left out of equals, hashCode and copy's
     * parameters, and each copy builds a new adapter. A null controller gives null.
     */
    private val trackSelectionAdapter: TrackSelectionControllerAdapter? = trackSelectionController?.let { TrackSelectionControllerAdapter(it) }

    internal fun getInternalTrackSelectionController(): TrackSelectionController?{
        return trackSelectionAdapter
    }
    /**
     * Reports only whether a controller exists, not the controller itself, and several fields such
     * as the live offsets are left out.
     */
    override fun toString(): String {
        val tag = "BVPlayerParameters"
        return ("$tag videoTitle: $videoTitle, " +
                "videoUrl: $videoUrl, " +
                "hasTrackSelectionController: ${trackSelectionController != null}, " +
                "tunnelPlaybackEnabled: $tunnelPlaybackEnabled, " +
                "preferredTextLanguage: $preferredTextLanguage,"+
                " drmData : $drmData")
    }



    companion object {
        /**
         * 10,000 ms, which is ten seconds.
         */
        const val DEFAULT_LIVE_PRESENTATION_DELAY_MS: Long = 10000
    }
}
