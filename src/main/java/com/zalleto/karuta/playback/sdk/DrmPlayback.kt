/*
 * Plays one track at a time on an ExoPlayer, either from a local file path or by handing an http
 * URL, the target path and an optional Cipher to a StreamingRequest whose progress reaches
 * DrmPlaybackListener. prepare2 resets the load flags and track and moves to Buffering. It then
 * reports an error, starts the download, or plays the local file at once through startPlay. Two
 * states are kept: PlayerState mirrors the ExoPlayer state constants, and PlaybackStatus tracks
 * play, pause or stop. Every change is pushed to each registered PlaybackCallback2 as a
 * Player.Events flag set. stopPlayback deletes the track file, cancels any download and stops the
 * player.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.ExoFlags
import okhttp3.Protocol
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import javax.crypto.Cipher

class DrmPlayback(context: Context) : PlayerController, KoinComponent {

    val logger: KarutaLogger by inject()

    /**
     * Changed only through setPlaybackState, which notifies listeners only when the value really
     * changes.
     */
    var playbackState: PlayerState = PlayerState.Idle
        private set

    /**
     * Percent in 0..100; at 100, getBufferedPosition reports the full duration instead of
     * bufferedPositionMs.
     */
    var bufferPercent = 0
    private var playState: PlaybackStatus = PlaybackStatus.Stop
    var bufferedPositionMs: Long = 0
    /**
     * Set true by startPlay and reset to false whenever prepare2 loads a new source.
     */
    var playRequested = false
    /**
     * Together with bufferedPositionMs > 0, lets prepare2 keep the loaded source instead of
     * reloading it; stopPlayback clears it.
     */
    private var sourceLoaded: Boolean = false
    private var currentTrack: TrackSource? = null
    /**
     * The file at this path is deleted by stopPlayback, so it must not point at a file that has to
     * survive playback.
     */
    var trackFilePath: String? = null
    /**
     * Insertion order is kept and a listener added twice is stored once, so every event reaches
     * each listener once, in registration order.
     */
    val listeners: LinkedHashSet<PlaybackCallback2> = LinkedHashSet()
    private var httpLoader: StreamingRequest? = null
    private val player: SimpleExoPlayer by lazy(ExoPlayerFactory2(context))

    /**
     * Both helpers are built with this instance, so they can call back into it; playerListener is
     * attached in startPlay and removed in release.
     */
    private val stateListener = DrmPlaybackListener(this)
    private val playerListener = PlayerEventListener(this)

    override fun getState(): PlayerState {
        return playbackState
    }

    override fun getPlaybackStatus(): PlaybackStatus {
        return playState
    }

    override fun removeListener(listener: PlaybackCallback2) {
        logger.logInfo(TAG, "removeListener: $listener")
        listeners.remove(listener)
    }

    /**
     * stopPlayback runs before player.release because it still calls player.stop and deletes the
     * file; an ExoPlayer must not be used after release.
     */
    override fun release() {
        stopPlayback()
        player.removeListener(playerListener)
        player.release()
        currentTrack = null
    }

    override fun resume() {
        player.play()
    }

    /**
     * The new listener alone first receives metadata, state and loading events, so it can read the
     * current state at once, before it joins the broadcast set.
     */
    override fun addListener(listener: PlaybackCallback2) {
        listener.handlePlaybackEvents(this, Player.Events(
            ExoFlags.Builder().apply {
                add(Player.EVENT_MEDIA_METADATA_CHANGED)
                add(Player.EVENT_PLAYBACK_STATE_CHANGED)
                add(Player.EVENT_IS_LOADING_CHANGED)
            }.build())
        )
        listeners.add(listener)
    }

    override fun prepare2(
        track: TrackSource,
        autoPlay: Boolean,
        url: String,
        loadedSong: String?,
        key: Cipher?,
    ) {
        logger.logInfo(TAG, "play: ${track.id}, ${track.metadata}, $url")
        // Applied before the early return, so autoPlay takes effect even when the loaded source is
        // reused.
        player.playWhenReady = autoPlay
        // Reuse path: currentTrack and the file are not replaced; listeners only get metadata
        // again and Ready.
        if (sourceLoaded && bufferedPositionMs > 0) {
            notifyMetadataChanged()
            setPlaybackState(PlayerState.Ready)
            return
        }
        sourceLoaded = true
        playRequested = false
        currentTrack = track
        this.trackFilePath = loadedSong
        setPlaybackState(PlayerState.Buffering)
        // The error path calls stopPlayback, so sourceLoaded is cleared again right after being
        // set.
        if (url.isEmpty()) {
            logger.logInfo(TAG, "onSourcePathError")
            onPlayerError(FileNotFoundException("SourcePath Error: sourcePath is empty"))
        } else if (url.startsWith("http")) {
            // Cancels the previous download so only the newest request feeds stateListener.
            httpLoader?.cancel()
            httpLoader = StreamingRequest(
                url,
                loadedSong,
                key,
                Protocol.HTTP_1_1,
            ).apply {
                // The download blocks while it runs, so it goes to the IO dispatcher; progress
                // reaches stateListener on the request's main scope.
                launch(Dispatchers.IO) { downloadAndParse(stateListener) }
            }
        } else {
            // A local file counts as fully buffered; with a duration of 200000 ms this sets
            // bufferedPositionMs to 1.0 * 200000 = 200000.
            bufferPercent = 100
            bufferedPositionMs = ((bufferPercent / 100f) * getDuration()).toLong()
            // Without a loaded file path nothing can play, so playback is stopped instead.
            this.trackFilePath?.let {
                startPlay(it)
            } ?: stopPlayback()
        }
    }

    override fun seekTo(progress: Long) {
        player.seekTo(progress)
    }

    override fun getCurrentPosition2(): Long {
        // Never report a position past the duration.
        return (player.currentPosition).coerceAtMost(getDuration())
    }

    override fun getDuration(): Long {
        // Long.MIN_VALUE makes maxOf fall back to the player's value when no metadata duration
        // exists; with metadata 180000 and player 179500 the result is 180000.
        val songDuration = currentTrack?.metadata?.duration ?: Long.MIN_VALUE
        return maxOf(songDuration, player.duration)
    }

    override fun setVolume(volume: Float) {
        player.volume = volume
    }

    override fun pause() {
        player.pause()
    }

    override fun getMediaSource(): TrackSource? {
        return currentTrack
    }

    /**
     * Maps the new state to the matching Player.STATE_ constant. Buffering and Ready also send a
     * loading event, where isLoading is true only for Buffering. The state event comes after that.
     */
    fun setPlaybackState(g: PlayerState) {
        //Handle state changed event
        if (playbackState != g) {
            playbackState = g
            val state = when (playbackState) {
                PlayerState.Idle -> {
                    Player.STATE_IDLE
                }

                PlayerState.Buffering -> {
                    Player.STATE_BUFFERING
                }

                PlayerState.Ready -> {
                    Player.STATE_READY
                }

                PlayerState.Ended -> {
                    Player.STATE_ENDED
                }
            }

            if (state == Player.STATE_BUFFERING || state == Player.STATE_READY) {
                val isLoading = playbackState == PlayerState.Buffering

                logger.logInfo(TAG, "IsLoadingChanged: $isLoading")

                for (listener in listeners) {
                    // A fresh Events object is built for each listener rather than shared.
                    val event = Player.Events(ExoFlags.Builder().apply {
                        add(Player.EVENT_IS_LOADING_CHANGED)
                    }.build())
                    listener.handlePlaybackEvents(this, event)
                }
            }

            logger.logInfo(TAG, "PlaybackStateChanged: $state")

            for (listener in listeners) {
                val event = Player.Events(ExoFlags.Builder().apply {
                    add(Player.EVENT_PLAYBACK_STATE_CHANGED)
                }.build())
                if (state == Player.STATE_ENDED) {
                    // On Ended each listener's player is told the track ended before the state
                    // event arrives.
                    listener.player.onTrackEnded()
                }
                listener.handlePlaybackEvents(this, event)
            }
        }
    }

    /**
     * Stops first, deleting the file and cancelling any download. Each listener then gets the
     * exception, followed by an EVENT_PLAYER_ERROR event; playbackState itself is left unchanged.
     */
    fun onPlayerError(e: Exception) {
        logger.logInfo(TAG, "PlaybackException3: $e")
        stopPlayback()
        for (listener in listeners) {
            listener.handlePlayerError(e)
            val event = Player.Events(ExoFlags.Builder().apply {
                add(Player.EVENT_PLAYER_ERROR)
            }.build())
            listener.handlePlaybackEvents(this, event)
        }
    }

    /**
     * playRequested is set even when the early return below finds no current track.
     */
    fun startPlay(loadedTrack: String) {
        playRequested = true
        logger.logInfo(TAG, "startPlay")
        val mediaSource = currentTrack ?: return
        // Keeps the track's id and metadata but points its source at the loaded local file.
        val loadedSong = mediaSource.copy(
            source = mediaSource.source.copy(uri = Uri.fromFile(File(loadedTrack)))
        )
        // Stops and clears first so the new item replaces the old one rather than queueing after
        // it.
        player.stop()
        player.clearMediaItems()
        val metadata = MediaMetadataMapper.toMediaMetadata(loadedSong)
        val mediaItem = MediaItem.Builder()
            .setMediaId(loadedSong.id)
            .setUri(loadedSong.source.uri)
            .setMediaMetadata(metadata)
            .build()
        player.addListener(playerListener)
        player.setMediaItem(mediaItem)
        player.prepare()
        // Ready is set straight after prepare without waiting for the player, and
        // checkPlaybackStatus then derives Play or Pause from playWhenReady.
        setPlaybackState(PlayerState.Ready)
        checkPlaybackStatus()
        notifyMetadataChanged()
    }

    /**
     * Ready or Buffering give Play when playWhenReady is true and Pause otherwise; Idle and Ended
     * give Stop. Listeners hear only real changes.
     */
    fun checkPlaybackStatus() {
        if (playbackState == PlayerState.Ready || playbackState == PlayerState.Buffering) {
            logger.logInfo(TAG, "checkPlaybackStatus: playWhenReady: ${player.playWhenReady}")
            if (player.playWhenReady) {
                if (playState != PlaybackStatus.Play) {
                    playState = PlaybackStatus.Play
                    notifyPlayingChanged()
                }
            } else {
                if (playState != PlaybackStatus.Pause) {
                    playState = PlaybackStatus.Pause
                    notifyPlayingChanged()
                }
            }
        } else {
            if (playState != PlaybackStatus.Stop) {
                playState = PlaybackStatus.Stop
                notifyPlayingChanged()
            }
        }
    }

    override fun getBufferedPosition(): Long {
        if (bufferPercent == 100) {
            return getDuration()
        }
        // Clamped so, for example, 250000 buffered against a 200000 duration reports 200000.
        return (bufferedPositionMs.coerceAtMost(getDuration()))
    }

    private fun notifyPlayingChanged() {
        val isPlaying = playState == PlaybackStatus.Play
        logger.logInfo(TAG, "IsPlayingChanged: $isPlaying")
        for (listener in listeners) {
            listener.handleIsPlayingChanged(isPlaying)
            val event = Player.Events(ExoFlags.Builder().apply {
                add(Player.EVENT_IS_PLAYING_CHANGED)
            }.build())
            listener.handlePlaybackEvents(this, event)
        }
    }

    fun notifyMetadataChanged() {
        // With no track there is no metadata to announce, so no event is sent.
        if (currentTrack == null) return
        for (listener in listeners) {
            val event = Player.Events(ExoFlags.Builder().apply {
                add(Player.EVENT_MEDIA_METADATA_CHANGED)
            }.build())
            listener.handlePlaybackEvents(this, event)
        }
    }

    private fun stopPlayback() {
        // The file is deleted before the path is cleared, since the path is the only handle to it.
        trackFilePath?.let { File(it).delete() }
        sourceLoaded = false
        httpLoader?.cancel()
        trackFilePath = null
        player.stop()
    }

    companion object {

        private const val TAG = "KKDrmPlayback"
    }
}
