/*
 * Requests and gives up media audio focus through AudioManagerCompat, and keeps an
 * audio-becoming-noisy receiver registered from a focus request until focus is abandoned.
 * requestAudioFocus registers the receiver, builds the focus request once and reuses it, then
 * passes the granted or refused result to focusChangeListener as a GAIN or LOSS change.
 * abandonAudioFocus undoes both steps and reports LOSS only when the system accepts the abandon.
 * The request and abandon methods lock the manager itself, while the receiver helpers lock the
 * receiver object, so direct calls to the helpers are also serialized.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

class AudioFocusManager(
    private val context: Context,
    private val audioManager: AudioManager,
    internal val logger: KarutaLogger,
) {
    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    internal val listeners: ArrayList<KarutaMediaPlayer.Listener> = arrayListOf()
    /**
     * Starts as LOSS, so hasAudioFocus returns false until focusState is set to GAIN.
     */
    internal var focusState: AudioFocusLossType = AudioFocusLossType.LOSS
    private val focusChangeListener = AudioFocusChangeListener(this)
    private val noisyReceiver = AudioNoisyReceiver(this)
    /**
     * Built lazily on the first request and cleared on abandon, so a request after an abandon
     * builds a fresh one.
     */
    private var focusRequest: AudioFocusRequestCompat? = null
    /**
     * Guards against registering the receiver twice or unregistering one that was never
     * registered.
     */
    private var receiverRegistered: Boolean = false

    @Synchronized
    fun requestAudioFocus(): Boolean = let {
        logger.logInfo("AudioFocusManager", "Request AudioFocus")
        // The receiver is registered before the outcome is known, so it stays registered even when
        // focus is refused.
        registerNoisyReceiver()
        if (focusRequest == null) {
            val focusRequestBuilder =
                AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            val audioAttributes = AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build()
            focusRequest = focusRequestBuilder
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()
        }
        val request = focusRequest?.let { AudioManagerCompat.requestAudioFocus(audioManager, it) }
        // Only GRANTED counts as focus; any other result, such as FAILED or DELAYED, is reported
        // to the listener as a LOSS.
        val isFocused = when (request) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                // The listener is called directly, so an initial grant goes through the same path
                // as a focus change sent by the system.
                focusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
                true
            }
            else -> {
                focusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
                false
            }
        }
        logger.logWarning("AudioFocusManager", "Request AudioFocus result: $isFocused")
        isFocused
    }

    fun hasAudioFocus(): Boolean = focusState == AudioFocusLossType.GAIN

    @Synchronized
    fun abandonAudioFocus() {
        logger.logInfo("AudioFocusManager", "Abandon AudioFocus")
        unregisterNoisyReceiver()
        // With no request held, result stays null, the method reports false, and the listener is
        // not notified.
        val result = focusRequest?.let {
            // The request is cleared before the abandon call, so it is dropped even when the
            // system refuses the abandon.
            focusRequest = null
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, it)
        }
        val isFocusAbandon = when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                focusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
                true
            }
            else -> {
                false
            }
        }
        logger.logWarning("AudioFocusManager", "Abandon AudioFocus result: $isFocusAbandon")
    }

    fun registerNoisyReceiver() {
        synchronized(noisyReceiver) {
            logger.logInfo("AudioFocusManager", "Register AudioNoisyReceiver")
            // A failed registration leaves the flag false, so the next call tries again.
            if (receiverRegistered.not()) {
                try {
                    context.registerReceiver(noisyReceiver, noisyIntentFilter)
                    receiverRegistered = true
                    logger.logWarning("AudioFocusManager", "Register AudioNoisyReceiver success")
                } catch (exception: IllegalArgumentException) {
                    logger.logDebug("AudioFocusManager", logger.getStackTraceText(exception))
                }
            }
        }
    }

    fun unregisterNoisyReceiver() {
        synchronized(noisyReceiver) {
            logger.logInfo("AudioFocusManager", "Unregister AudioNoisyReceiver")
            // An unregister failure leaves the flag true, so a later call retries the unregister.
            if (receiverRegistered) {
                try {
                    context.unregisterReceiver(noisyReceiver)
                    receiverRegistered = false
                    logger.logWarning("AudioFocusManager", "Unregister AudioNoisyReceiver success")
                } catch (exception: IllegalArgumentException) {
                    logger.logDebug("AudioFocusManager", logger.getStackTraceText(exception))
                }
            }
        }
    }
}
