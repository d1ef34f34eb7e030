package com.zalleto.karuta.playback.sdk

class AudioFocusController(val audioFocusManager: AudioFocusManager) {
    var session: EmptyMarker? = null
    lateinit var controllerListener: SettingsWrapper
    var focusGranted = false
    val focusListener = PlaybackStateHandler(this)

    /**
     * Always pauses if a player exists; audio focus is abandoned only when shouldPause is false.
     */
    fun pauseOnFocusLoss(shouldPause: Boolean) {
        val player = controllerListener.service.playbackManager.player
        player?.pause()

        if (!shouldPause) {
            audioFocusManager.abandonAudioFocus()
        }
    }
}
