/*
 * Adapts a lazily created ExoPlayer to PlayerController. ExoPlayer state codes and isPlaying
 * become PlayerState and PlaybackStatus, and pause, resume, seek and volume calls pass straight
 * through. prepare2 loads one MediaItem built from a TrackSource, and the prepared flag guards it
 * after that. Listeners are kept in a public list, and each one is sent a starting event set when
 * it is added so it can read the current player state.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.ExoFlags
import javax.crypto.Cipher

class ExoPlaybackController(context: Context) : PlayerController {
    /**
     * Created on first access by ExoPlayerFactory, which receives this controller. Any method that
     * touches player triggers that creation.
     */
    private val player: SimpleExoPlayer by lazy(ExoPlayerFactory(context, this))
    val listeners = mutableListOf<PlaybackCallback2>()
    private var track: TrackSource? = null

    val playerListener: PlayerEventForwarder = PlayerEventForwarder(this)

    /**
     * Any state code outside the four known ones falls back to Idle.
     */
    override fun getState(): PlayerState =
        when (player.playbackState) {
            Player.STATE_IDLE -> PlayerState.Idle
            Player.STATE_BUFFERING -> PlayerState.Buffering
            Player.STATE_READY -> PlayerState.Ready
            Player.STATE_ENDED -> PlayerState.Ended
            else -> PlayerState.Idle
        }
    override fun getCurrentPosition2(): Long = player.currentPosition
    override fun getMediaSource(): TrackSource? = track

    override fun addListener(listener: PlaybackCallback2) {
        val events = Player.Events(
            ExoFlags.Builder().apply {
                add(Player.EVENT_MEDIA_METADATA_CHANGED)
                add(Player.EVENT_PLAYBACK_STATE_CHANGED)
                add(Player.EVENT_IS_LOADING_CHANGED)
            }.build()
        )
        listeners.add(listener)
        // The new listener gets metadata, playback-state and loading flags at once, so it can read
        // the current player before any real event arrives.
        listener.handlePlaybackEvents(this, events)
    }

    override fun getBufferedPosition() = player.bufferedPosition
    /**
     * For example, playing gives Play whatever the state. Paused at Ready, Buffering or Ended
     * gives Pause. Not playing while Idle gives Stop.
     */
    override fun getPlaybackStatus(): PlaybackStatus =
        when (player.isPlaying) {
            true -> PlaybackStatus.Play
            else -> when (getState()) {
                PlayerState.Idle -> PlaybackStatus.Stop
                else -> PlaybackStatus.Pause
            }
        }

    override fun getDuration(): Long = player.duration
    override fun pause() {
        player.pause()
    }

    override fun release() {
        player.release()
        listeners.clear()
        track = null
    }

    override fun resume() {
        player.play()
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun setVolume(volume: Float) {
        player.volume = volume
    }
    override fun removeListener(listener: PlaybackCallback2) {
        listeners.remove(listener)
    }

    override fun prepare2(track: TrackSource, playWhenReady: Boolean, sourcePath: String, extra: String?, cipher: Cipher?) {
        // After the first call, every later call ignores all its arguments, including
        // playWhenReady = false, and only sets playWhenReady to true.
        if (prepared) {
            player.playWhenReady = true
            return
        }

        prepared = true
        this.track = track
        // Removes any earlier items so the track built below is the player's only item.
        player.clearMediaItems()

        val metadata: MediaMetadata = MediaMetadataMapper.toMediaMetadata(track)
        val item = MediaItem.Builder()
            .setMediaId(track.id)
            .setUri(track.source.uri)
            .setMediaMetadata(metadata)
            .build()
        player.setMediaItem(item)
        player.playWhenReady = playWhenReady
        player.prepare()
    }

    /**
     * Set only by prepare2. Nothing shown here resets it.
     */
    private var prepared = false
}
