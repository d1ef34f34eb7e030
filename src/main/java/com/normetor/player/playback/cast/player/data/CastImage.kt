package com.normetor.player.playback.cast.player.data

/**
 * Image in cast data
 */
data class CastImage(val url: String, val width: String, val height: String)
