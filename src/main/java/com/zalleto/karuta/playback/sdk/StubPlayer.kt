/*
 * PlayerController that holds no real player: its query methods return null or Long.MIN_VALUE, and
 * most commands throw NullPointerException. Resume, pause and the duration and position getters
 * throw only while disposed is true.
 */
package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ExoFlags
import javax.crypto.Cipher
import org.koin.core.component.KoinComponent

class StubPlayer : KoinComponent,
    PlayerController {

    override fun prepare2(
        track: TrackSource,
        playWhenReady: Boolean,
        sourcePath: String,
        downloadedFilePath: String?,
        cipher: Cipher?,
    ) {
        throw NullPointerException()
    }

    override fun getPlaybackStatus(): PlaybackStatus? = null

    override fun seekTo(position: Long) {
        throw NullPointerException()
    }

    override fun getMediaSource(): TrackSource? = null

    override fun addListener(listener: PlaybackCallback2) {
        // Player event flags reported to the new listener
        val flags = ExoFlags.Builder().apply {
            add(Player.EVENT_MEDIA_METADATA_CHANGED)
            add(Player.EVENT_PLAYBACK_STATE_CHANGED)
            add(Player.EVENT_IS_LOADING_CHANGED)
        }.build()

        // The listener is called before the throw, so it still receives this event batch even
        // though addListener then throws.
        listener.handlePlaybackEvents(this@StubPlayer, Player.Events(flags))
        throw NullPointerException()
    }

    override fun getState(): PlayerState? = null

    override fun resume() {
        throwIfDisposed()
    }

    /**
     * Because getDuration returns Long.MIN_VALUE, 0 capped at that gives Long.MIN_VALUE; the call
     * also throws when disposed.
     */
    override fun getBufferedPosition(): Long = 0L.coerceAtMost(getDuration())

    override fun setVolume(volume: Float) {
        throw NullPointerException()
    }

    override fun getDuration(): Long {
            throwIfDisposed()
            // Long.MIN_VALUE raised to at least Long.MIN_VALUE is unchanged, so this always
            // returns Long.MIN_VALUE.
            return Long.MIN_VALUE.coerceAtLeast(Long.MIN_VALUE)
        }

    override fun pause() {
        throwIfDisposed()
    }

    override fun removeListener(listener: PlaybackCallback2) {
        throw NullPointerException()
    }

    override fun release() {
        disposed = false
        throw NullPointerException()
    }

    override fun getCurrentPosition2(): Long {
        throwIfDisposed()
        // Long.MIN_VALUE capped at getDuration's Long.MIN_VALUE stays Long.MIN_VALUE; getDuration
        // repeats the disposed check.
        return Long.MIN_VALUE.coerceAtMost(getDuration())
    }

    /**
     * When true, throwIfDisposed makes resume, pause, getDuration, getCurrentPosition2 and
     * getBufferedPosition throw.
     */
    var disposed = false

    private fun throwIfDisposed() {
        if (disposed) {
            throw NullPointerException()
        }
    }
}
