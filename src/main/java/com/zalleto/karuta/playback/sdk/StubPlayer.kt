package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.FlagSet
import javax.crypto.Cipher
import org.koin.core.component.KoinComponent

/**
 * Most operations throw NullPointerException, and the state getters return null.
 */
class StubPlayer : KoinComponent,
    KarutaMediaPlayer {

    override fun prepare2(
        track: Track2,
        playWhenReady: Boolean,
        sourcePath: String,
        downloadedFilePath: String?,
        cipher: Cipher?,
    ) {
        throw NullPointerException()
    }

    override val currentTrackIndex: PlaybackStatus?
        get() = null

    override fun seekTo(position: Long) {
        throw NullPointerException()
    }

    override val mediaSource: Track2?
        get() = null

    override fun addPlayEventsListener(listener: PlaybackCallback2) {
        // Player event flags reported to the new listener
        val flags = FlagSet.Builder().apply {
            add(14)
            add(4)
            add(3)
        }.build()

        (listener as PlayerEventListener3).handlePlaybackEvents(this@StubPlayer, Player.Events(flags))
        // The listener receives the events call before this throw.
        throw NullPointerException()
    }

    override val currentState: PlayerState?
        get() = null

    override fun resume() {
        // pause and resume do nothing beyond the disposed check.
        throwIfDisposed()
    }

    override val bufferedPosition: Long
        get() = 0L.coerceAtMost(duration)

    override fun setVolume(volume: Float) {
        throw NullPointerException()
    }

    override val duration: Long
        get() {
            throwIfDisposed()
            // Coercing Long.MIN_VALUE to at least itself leaves it unchanged.
            return Long.MIN_VALUE.coerceAtLeast(Long.MIN_VALUE)
        }

    override fun pause() {
        throwIfDisposed()
    }

    override fun removePlayEventsListener(listener: PlaybackCallback2) {
        throw NullPointerException()
    }

    override fun release() {
        // Resets disposed to false before throwing.
        disposed = false
        throw NullPointerException()
    }

    override val currentPosition: Long
        get() {
            throwIfDisposed()
            return Long.MIN_VALUE.coerceAtMost(duration)
        }

    /**
     * When true, pause, resume, duration and both positions throw NullPointerException.
     */
    var disposed = false

    private fun throwIfDisposed() {
        if (disposed) {
            throw NullPointerException()
        }
    }
}
