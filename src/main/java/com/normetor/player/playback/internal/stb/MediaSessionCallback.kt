/*
 * Answers media session callbacks: transport commands are accepted and ignored, and media button
 * intents are only judged handled or not. Because onMediaButtonEvent never calls super, button
 * presses are not passed on to onPlay, onPause and the other transport methods here.
 */
package com.normetor.player.playback.internal.stb

import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import com.normetor.player.playback.internal.common.util.KKLog

class MediaSessionCallback() : MediaSessionCompat.Callback() {
    // When set, every media button event is reported as handled without inspecting it
    @JvmField
    var acceptAllKeyEvents = false

    /**
     * Each transport callback has an empty body, so commands from the session change no state.
     */
    override fun onPlay() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onFastForward() {}
    override fun onRewind() {}
    override fun onSkipToNext() {}
    override fun onSkipToPrevious() {}
    override fun onSeekTo(pos: Long) {}

    /**
     * Returns true whenever acceptAllKeyEvents is set or the intent is null. Otherwise the key
     * event's source alone decides: an intent without a key event extra gives a null source, which
     * is not 769, so the result is false.
     */
    override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
        if (!acceptAllKeyEvents && mediaButtonEvent != null) {
            val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            KKLog.log("MediaSessionCallback","SessionCallback.onMediaButton()...  $event");
            // Only key events whose source is 769 (InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD) are handled
            val isControllerButton = event?.source == 769
            return isControllerButton
        }
        return true
    }

    companion object {
    }
}
