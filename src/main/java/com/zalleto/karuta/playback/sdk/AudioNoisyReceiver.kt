/*
 * Pauses playback when the system reports that audio is becoming noisy. It does this by telling
 * each listener session on the shared AudioFocusManager to stop playing when ready.
 */
package com.zalleto.karuta.playback.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class AudioNoisyReceiver(private val manager: AudioFocusManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            manager.logger.logInfo("AudioFocusManager", "Receive ACTION_AUDIO_BECOMING_NOISY intent $intent")
            // Goes through the listeners from last to first, walking the new list that reversed()
            // returns rather than the manager's own list.
            for (listener in manager.listeners.reversed()) {
                // Throws if the behavior provider was never set
                listener.session.behaviorProvider
                listener.session.setPlayWhenReady(false)
            }
        }
    }
}
