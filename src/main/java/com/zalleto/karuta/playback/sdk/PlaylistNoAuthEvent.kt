package com.zalleto.karuta.playback.sdk

/**
 * The member has no right to play the playlist.
 */
object PlaylistNoAuthEvent : PlayerDetailEvent()
