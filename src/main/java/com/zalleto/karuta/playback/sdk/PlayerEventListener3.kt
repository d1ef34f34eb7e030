/*
 * Handles player callbacks for a KarutaMediaPlayer. When playback starts, it takes the wake lock
 * and Wi-Fi lock and starts a one-second "Position" timer. When playback stops, it cancels the
 * timer and releases the locks. The timer field is only read or written under stateLock. Buffering
 * and Ready states are forwarded to the player. Idle and Ended only stop the timer. Errors are
 * logged and then handled in a coroutine launched on the player.
 */
package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.Player
import java.util.Timer
import kotlinx.coroutines.launch

class PlayerEventListener3(private val player: KarutaMediaPlayer) : PlaybackCallback2 {
    override fun getPlayer(): KarutaMediaPlayer = player


    override fun handleIsPlayingChanged(isPlaying: Boolean) {
        // Without a current player the method returns before any status, lock or timer change.
        val currentStatus = this.player.currentPlayer?.getPlaybackStatus() ?: return
        // Any status other than Play becomes Pause; the isPlaying argument does not decide this
        // status.
        val playbackStatus =
            if (currentStatus == PlaybackStatus.Play) PlaybackStatus.Play else PlaybackStatus.Pause
        this.player.setPlaybackStatus(playbackStatus)

        if (isPlaying) {
            this.player.logger.value.logWarning("KarutaMediaPlayer", "acquire wakeLock")
            this.player.wakeLock.acquire()
            this.player.logger.value.logWarning("KarutaMediaPlayer", "acquire wifiLock")
            this.player.wifiLock.acquire()

            // timer 読み書きを stateLock で保護する
            synchronized(this.player.stateLock) {
                // The null check under the lock keeps one timer at most, so repeated
                // isPlaying=true callbacks do not start extra timers.
                if (this.player.timer == null) {
                    val t = Timer("Position", false)
                    // ScheduledTimerTask runs at once, then every 1000 ms, on a non-daemon thread.
                    t.scheduleAtFixedRate(ScheduledTimerTask(this.player), 0, 1000)
                    this.player.timer = t
                }
            }
        } else {
            synchronized(this.player.stateLock) {
                this.player.timer?.cancel()
                // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared
                // and the next start creates a new one.
                this.player.timer = null
            }
            this.player.releaseLocks()
        }
    }

    override fun handlePlaybackEvents(playback: PlayerController, events: Player.Events) {
        val state =
            this.player.currentPlayer?.getState() ?: return

        if (state == PlayerState.Buffering || state == PlayerState.Ready) {
            this.player.setPlayerStatus(state)
        }

        // This branch only stops the timer; releasing the locks is done in handleIsPlayingChanged.
        if (state == PlayerState.Idle || state == PlayerState.Ended) {
            // timer 読み書きを stateLock で保護する
            synchronized(this.player.stateLock) {
                this.player.timer?.cancel()
                this.player.timer = null
            }
        }
    }

    override fun handlePlayerError(error: Exception) {
        // error は non-null であることが保証されています
        this.player.logger.value.logError(
            "KarutaMediaPlayer",
            "Player Error: $error",
            error
        )
        // Error handling runs asynchronously in the player's coroutine scope, after the log call
        // has returned.
        this.player.launch { PlaybackErrorHandler(this@PlayerEventListener3.player, error).handleError() }
    }
}
