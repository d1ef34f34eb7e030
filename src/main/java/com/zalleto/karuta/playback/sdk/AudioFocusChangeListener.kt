/*
 * Maps each Android audio focus change to an AudioFocusLossType, stores it on the owning
 * AudioFocusManager, logs it as a warning, then notifies the owner's listeners in reverse list
 * order.
 */
package com.zalleto.karuta.playback.sdk

import android.media.AudioManager

class AudioFocusChangeListener(private val owner: AudioFocusManager) :
    AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        // Any focus code not listed here, gain variants included, falls back to LOSS.
        val newState = when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> AudioFocusLossType.GAIN
            AudioManager.AUDIOFOCUS_LOSS -> AudioFocusLossType.LOSS
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> AudioFocusLossType.LOSS_TRANSIENT
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> AudioFocusLossType.LOSS_TRANSIENT_CAN_DUCK
            else -> AudioFocusLossType.LOSS
        }
        owner.focusState = newState
        owner.logger.logWarning("AudioFocusManager", "AudioFocus changed: $newState")
        // The state is stored first, so every listener receives the new value.
        owner.listeners.reversed().forEach {
            it.onPlaybackStateChanged(owner.focusState)
        }
    }
}
