/*
 * Holds the per-session values that PaaSLogEventHandler attaches to logged events. The var fields
 * are rewritten as playback goes on, and the val fields are fixed at construction; an empty
 * session id or user id means it has not been set yet.
 */
package com.normetor.player.playback.internal.common.log

import com.normetor.player.playback.player.common.data.Content

data class CommonProperty(
    var playbackSessionId: String = "",
    var content: Content? = null,
    val playerName: String = "exoplayer",
    val moduleVersion: String,
    val licenseId: String? = null,
    var videoTotalDuration: Float = 0f,
    var currentPosition: Float = 0f,
    val userMap: Map<String, Any>? = null,
    val customObject: Map<String, String>? = null,
    var playbackSpeed: Float = 1f,
    var liveOffsetInSeconds: Int = 0,
    var userId: String = "",
    var resourceType: String = "",
    var pseConfig: Boolean = false,
    var pseEnabled: Boolean = false,
)
