package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.mapToDMedia
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * SESSION PLAYBACK CONTROLLER
 *
 */
internal class SessionPlaybackController(
    private val sessionPlayer: KarutaMediaPlayer,
    audioInterruptBehaviorExtension: EmptyMarker,
) : PlayerController, KoinComponent {

    /**
     * The stored value is the unscaled request. While ducking the player gets 40%, clamped to
     * 0..1: 0.8 gives 0.32, and 1.5 gives 0.6 (or 1.0 when not ducking).
     */
    var volume = 1f
        set(value) {
            field = value
            val adjustedVolume = if (isDucking) {
                value * 0.4f // Lower volume during ducking
            } else {
                value
            }.coerceIn(0f, 1f)
            sessionPlayer.currentPlayer?.volume = adjustedVolume.coerceIn(0f, 1f)
        }

    /**
     * Changing this does not reapply the volume. Only the next volume assignment does.
     */
    private var isDucking = false
    private val audioFocusHelper: AudioFocusControllerImpl by inject()

    init {
        // These lazy lookups resolve at once below, so both types must already be registered.
        val sessionPlayerStateObserver by lazy { get<PlayerStateObserver>() }
        val audioFocusControllerCallback by lazy { get<AudioFocusListener>() }

        sessionPlayer.addListener(sessionPlayerStateObserver)
        val focusController = audioFocusHelper
        val controllerCallback = audioFocusControllerCallback
        focusController.behaviorProvider = audioInterruptBehaviorExtension
        focusController.audioFocusControllerCallback = controllerCallback
        // Register the focus listener only once
        val listeners = focusController.audioFocusManager.listeners
        // Creating another controller does not add the same focus listener twice.
        if (!listeners.contains(focusController.audioFocusListener)) {
            listeners.add(focusController.audioFocusListener)
        }
    }

    override val currentMedia: TrackSource
        get() = sessionPlayer.currentTrack.mapToDMedia()

    override val queue: PlayerState
        get() = sessionPlayer.playerState

    override val playStatus: PlaybackStatus
        get() = sessionPlayer.playerStatus

    override val bufferedPosition: Long
        get() = sessionPlayer.bufferedPosition

    override val duration: Long
        get() = sessionPlayer.duration

    override val position: Long
        get() = sessionPlayer.position

    override val playerError: PlaybackException3?
        get() = sessionPlayer.playerError

    override val isPlayingAd: Boolean
        get() = sessionPlayer.isPlayingAd

    override val isPlaying: Boolean
        get() = sessionPlayer.isPlaying

    override fun next() {
        sessionPlayer.next()
    }

    override fun setOptions(mode: RepeatMode) {
        sessionPlayer.setOptions(RepeatMode.RepeatAll)
    }

    override fun seekTo(position: Long) {
        sessionPlayer.seekTo(position)
    }

    override fun resume() {
        sessionPlayer.resume()
        val audioFocusManager = audioFocusHelper.audioFocusManager
        // Focus is requested again only after it was lost or while a request is pending, and only
        // if it is not held already.
        if ((audioFocusManager.focusState == AudioFocusLossType.LOSS || audioFocusHelper.focusRequestPending) &&
            !audioFocusManager.hasAudioFocus()
        ) {
            audioFocusHelper.requestAudioFocus(false)
        }
    }

    override fun play() {
        sessionPlayer.play()
    }

    /**
     * Focus is released even when there is no current player to pause.
     */
    override fun pause() {
        sessionPlayer.currentPlayer?.pause()
        audioFocusHelper.audioFocusManager.abandonAudioFocus()
    }

    override fun stop() {
        sessionPlayer.stop()
        audioFocusHelper.audioFocusManager.abandonAudioFocus()
    }


    override fun prepare() {
        sessionPlayer.prepare()
    }

    override fun setFilter(playlist: Playlist) {
        sessionPlayer.setFilter(playlist)
    }

    override fun addListener(listener: PlaybackListener) {
        sessionPlayer.addListener(listener)
    }

    override fun removeListener(listener: PlaybackListener) {
        sessionPlayer.removeListener(listener)
    }

}
