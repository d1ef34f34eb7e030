/*
 * Receives each dispatched PlaybackEvent, plus an optional status, source and extras map.
 */
package com.zalleto.karuta.playback.sdk

interface PlaybackEventCallback {
    fun onPlaybackEvent(event: PlaybackEvent,
                        playStatus: PlayStatus?,
                        source: BehaviorSource?,
                        extras: Map<String, Any?>?)
}
