/*
 * Holds optional player settings; audio focus defaults to on, while tunneling and HDR default to
 * off.
 */
package com.pritatia.android.ottfs.player.data

import com.pritatia.android.ottfs.player.trackselection.KKSTrackSelectionController

/**
 * Every field has a default, so an empty constructor call is valid.
 */
data class KKSPlayerConfig(
        val trackSelectionController: KKSTrackSelectionController? = null,
        val preferredTextLanguage: String? = null,
        val kksLoadControl: KKSLoadControl? = null,
        val tunnelPlaybackEnabled: Boolean = false,
        val hdrEnabled: Boolean = false,
        val audioFocusEnabled: Boolean = true
) {
}
