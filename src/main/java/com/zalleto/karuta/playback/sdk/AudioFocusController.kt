package com.zalleto.karuta.playback.sdk

/**
 * Audio focus for one session player: the focus listener pauses, ducks or resumes the player as
 * focus moves, and the noisy receiver pauses it.
 */
class AudioFocusController(val audioFocusManager: AudioFocusManager) {
    /**
     * The host's audio interrupt behaviour; it has no settings of its own.
     */
    var behaviorProvider: EmptyMarker? = null
    lateinit var controllerListener: SettingsWrapper
    /**
     * True while playback was paused by a transient loss and is waiting to resume on gain.
     */
    var focusGranted = false
    val audioFocusListener = PlaybackStateHandler(this)

    /**
     * Always pauses if a player exists; audio focus is abandoned only when shouldPause is false.
     */
    fun pauseOnFocusLoss(shouldPause: Boolean) {
        controllerListener.settings.mediaPlayer.pause()
        if (!shouldPause) {
            audioFocusManager.abandonAudioFocus()
        }
    }

    /**
     * false pauses playback and gives the focus up, as when headphones are unplugged.
     */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (!playWhenReady) {
            pauseOnFocusLoss(false)
        }
    }
}
