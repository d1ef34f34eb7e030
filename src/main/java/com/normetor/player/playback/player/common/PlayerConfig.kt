/*
 * Immutable settings bundle for a player, built with named arguments because every field has a
 * default. Unset options stay null, looping, tunnelling and HDR default to off, and audio focus
 * defaults to on.
 */
package com.normetor.player.playback.player.common

import com.normetor.player.playback.player.common.callback.PlayLogger
import com.normetor.player.playback.player.common.data.UniTrackSelectionController

data class PlayerConfig(
    val license: String? = null,
    val isLoopEnabled: Boolean = false,
    val trackSelectionController: UniTrackSelectionController? = null,
    val preferredTextLanguage: String? = null,
    val uniLoadControl: UniLoadControl? = null,
    val isTunnelPlaybackEnabled: Boolean = false,
    val isHdrEnabled: Boolean = false,
    val isAudioFocusEnabled: Boolean = true,
    val playLogger: PlayLogger? = null,
    val userMap: Map<String, Any>? = null,
    val customObject: Object? = null,
)
