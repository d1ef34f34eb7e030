/*
 * Carries the settings a player is built from as one immutable value, with a default for every
 * field. When a public track selection controller is given, it also derives an internal one from
 * it. Equality, hashing and the string form are written by hand. Equality and hashing cover all
 * fourteen constructor fields, while the string form shows only some of them.
 */
package com.pritatia.android.ottfs.player

import com.google.android.exoplayer.trackselection.TrackSelectionController
import com.google.android.gms.cast.framework.c
import com.pritatia.android.ottfs.player.data.KKSDrmData
import com.pritatia.android.ottfs.player.data.KKSLoadControl
import com.pritatia.android.ottfs.player.error.LoadErrorPolicy
import com.pritatia.android.ottfs.player.trackselection.KKSTrackSelectionController

data class KKSPlayerParameters(
    val videoTitle: String = "",
    val videoUrl: String = "",
    val trackSelectionController: KKSTrackSelectionController? = null,
    val tunnelPlaybackEnabled: Boolean = false,
    val hdrEnabled: Boolean = false,
    val audioFocusEnabled: Boolean = true,
    val preCacheEnable: Boolean = false,
    val preferredTextLanguage: String? = null,
    val drmData: KKSDrmData? = null,
    val loadErrorPolicy: LoadErrorPolicy? = null,
    val kksLoadControl: KKSLoadControl? = null,
    val targetLiveOffset: Long = -9223372036854775807L,
    val maxLiveOffset: Long = -9223372036854775807L,
    val minLiveOffset: Long = -9223372036854775807L,
) {
    companion object {
        /**
         * Ten seconds, expressed in milliseconds.
         */
        const val DEFAULT_LIVE_PRESENTATION_DELAY_MS = 10_000L
    }

    /**
     * Null when no trackSelectionController is given; otherwise it is computed once, at
     * construction, from that controller.
     */
    internal val internalTrackSelectionController: TrackSelectionController? =
        trackSelectionController?.let {
            c(
                it
            )
        }

    /**
     * Checks identity first as a shortcut, then every constructor field. The derived internal
     * controller is left out because it follows from trackSelectionController.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is KKSPlayerParameters) {
            false
        } else {
            videoTitle == other.videoTitle &&
                    videoUrl == other.videoUrl &&
                    trackSelectionController == other.trackSelectionController &&
                    tunnelPlaybackEnabled == other.tunnelPlaybackEnabled &&
                    hdrEnabled == other.hdrEnabled &&
                    audioFocusEnabled == other.audioFocusEnabled &&
                    preCacheEnable == other.preCacheEnable &&
                    preferredTextLanguage == other.preferredTextLanguage &&
                    drmData == other.drmData &&
                    loadErrorPolicy == other.loadErrorPolicy &&
                    kksLoadControl == other.kksLoadControl &&
                    targetLiveOffset == other.targetLiveOffset &&
                    maxLiveOffset == other.maxLiveOffset &&
                    minLiveOffset == other.minLiveOffset
        }
    }

    /**
     * Folds the same fields that equals checks using a multiplier of 31, with booleans as 1 or 0
     * and nulls as 0, so equal objects hash equally. For example, if videoTitle hashes to 2 and
     * videoUrl to 5, the result after the second step is 31*2+5 = 67.
     */
    override fun hashCode(): Int {
        var result = videoTitle?.hashCode() ?: 0
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + (trackSelectionController?.hashCode() ?: 0)
        result = 31 * result + (if (tunnelPlaybackEnabled) 1 else 0)
        result = 31 * result + (if (hdrEnabled) 1 else 0)
        result = 31 * result + (if (audioFocusEnabled) 1 else 0)
        result = 31 * result + (if (preCacheEnable) 1 else 0)
        result = 31 * result + (preferredTextLanguage?.hashCode() ?: 0)
        result = 31 * result + (drmData?.hashCode() ?: 0)
        result = 31 * result + (loadErrorPolicy?.hashCode() ?: 0)
        result = 31 * result + (kksLoadControl?.hashCode() ?: 0)
        result = 31 * result + targetLiveOffset.hashCode()
        result = 31 * result + maxLiveOffset.hashCode()
        result = 31 * result + minLiveOffset.hashCode()
        return result
    }

    /**
     * Shows the title, URL, whether a track selection controller is set, tunneling, text language
     * and DRM data; all other fields are omitted.
     */
    override fun toString() = "KKSPlayerParameters " +
            "videoTitle: $videoTitle, " +
            "videoUrl: $videoUrl, " +
            "hasTrackSelectionController: ${trackSelectionController != null}, " +
            "tunnelPlaybackEnabled: $tunnelPlaybackEnabled, " +
            "preferredTextLanguage: $preferredTextLanguage, " +
            "drmData : $drmData"

}
