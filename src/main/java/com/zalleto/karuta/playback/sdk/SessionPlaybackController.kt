/*
 * Forwards PlaybackController calls to a KarutaMediaPlayer and ties them to an injected
 * AudioFocusController. Construction adds a player listener, gives the focus controller its
 * behavior provider and a listener wrapping this controller, and registers the focus listener
 * once. Resume may request focus, while pause and stop abandon it.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * SESSION PLAYBACK CONTROLLER
 *
 */
class SessionPlaybackController(
    val mediaPlayer: KarutaMediaPlayer,
    audioInterruptBehaviorExtension: EmptyMarker,
) : PlaybackController, KoinComponent {

    private val sessionPlayer: KarutaMediaPlayer
        get() = mediaPlayer

    /**
     * The field keeps the requested volume, and the player gets 40% of it while ducking, clamped
     * to 0..1. For example, 1.5 becomes 0.6 while ducked or 1.0 otherwise. Nothing is applied when
     * there is no current player.
     */
    var volume = 1f
        set(value) {
            field = value
            val adjustedVolume = if (isDucking) {
                value * 0.4f // Lower volume during ducking
            } else {
                value
            }.coerceIn(0f, 1f)
            sessionPlayer.currentPlayer?.setVolume(adjustedVolume.coerceIn(0f, 1f))
        }

    /**
     * Only the volume setter reads this flag, so changing it alone leaves the player's volume
     * unchanged until volume is set again.
     */
    var isDucking = false
    /**
     * Resolved lazily from Koin on first access, which happens in init, so Koin must be started
     * before construction.
     */
    val audioFocusHelper: AudioFocusController by inject()

    init {
        sessionPlayer.addListener(PlayerEventListener2(this))
        val focusController = audioFocusHelper
        focusController.behaviorProvider = audioInterruptBehaviorExtension
        focusController.controllerListener = SettingsWrapper(this)
        // Register the focus listener only once
        val listeners = focusController.audioFocusManager.listeners
        // The check keeps a single registration even when another controller already wired the
        // same focus manager.
        if (!listeners.contains(focusController.audioFocusListener)) {
            listeners.add(focusController.audioFocusListener)
        }
    }

    override fun getCurrentMedia(): TrackSource = sessionPlayer.currentTrack

    override fun getQueue(): PlayerState = sessionPlayer.playerState

    override fun getProgress(): PlaybackStatus = sessionPlayer.playerStatus

    override fun getBufferedPosition(): Long = sessionPlayer.bufferedPosition

    override fun getDuration(): Long = sessionPlayer.getDuration()

    override fun getPosition(): Long = sessionPlayer.position

    override fun getPlayerError(): PlaybackException3? = sessionPlayer.playerError

    override fun isPlayingAd(): Boolean = sessionPlayer.isPlayingAd

    override fun isPlaying(): Boolean = sessionPlayer.isPlaying

    override fun next() {
        sessionPlayer.next()
    }

    override fun setOptions(mode: RepeatMode) {
        sessionPlayer.setOptions(mode)
    }

    override fun seekTo(position: Long) {
        sessionPlayer.seekTo(position)
    }

    override fun resume() {
        sessionPlayer.resume()
        val audioFocusManager = audioFocusHelper.audioFocusManager
        // Focus is requested only when it was lost or had been granted before, and the manager
        // does not hold it now.
        if ((audioFocusManager.focusState == AudioFocusLossType.LOSS || audioFocusHelper.focusGranted) &&
            !audioFocusManager.hasAudioFocus()
        ) {
            audioFocusManager.requestAudioFocus()
        }
    }

    override fun play() {
        sessionPlayer.play()
    }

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
