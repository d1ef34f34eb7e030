/*
 * Delivers a captured playback error to a PlaybackListener, catching anything the listener throws
 * and logging it at debug level so the caller continues.
 */
package com.zalleto.karuta.playback.sdk

internal class PlayerErrorNotifier(private val player: PlaybackListener,
                                   private val event: PlaybackException3,
                                   private val components: KarutaMediaPlayer) {
    fun notifyPlayerError() {
        try {
            player.onPlayerError(event)
        } catch (t: Throwable) {
            components.logger.value.logDebug("KarutaMediaPlayer", "NotifyPlayerError error: $t")
        }
    }
}
