/*
 * Forwards one captured PlaybackStateCompat to a PlaybackListener when notifyPlaybackState is
 * called.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.session.PlaybackStateCompat

internal class PlaybackStateNotifier(
    private val player: PlaybackListener,
    private val playbackState: PlaybackStateCompat,
) {
    fun notifyPlaybackState() {
        player.onPlaybackStateChanged(playbackState)
    }
}
