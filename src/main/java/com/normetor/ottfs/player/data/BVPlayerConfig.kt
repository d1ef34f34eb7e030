/*
 * Player setup options. Every field has a default, so BVPlayerConfig() turns audio focus on,
 * leaves tunnelling and HDR off, and sets no controllers or text language.
 */
package com.normetor.ottfs.player.data

import com.normetor.ottfs.player.trackselection.BVTrackSelectionController

data class BVPlayerConfig(
    val trackSelectionController: BVTrackSelectionController? = null,
    val preferredTextLanguage: String? = null,
    val bvLoadControl: BVLoadControl? = null,
    val tunnelPlaybackEnabled: Boolean = false,
    val hdrEnabled: Boolean = false,
    val audioFocusEnabled: Boolean = true,
)
