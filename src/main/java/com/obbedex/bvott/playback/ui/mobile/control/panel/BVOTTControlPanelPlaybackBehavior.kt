/*
 * Remembers across a seek whether the player was playing so it can resume afterwards, and restarts
 * playback on replay. pauseForSeek must run before resumeAfterSeek. All three overrides are final,
 * so subclasses cannot change them.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.Playback.Companion.play
import com.obbedex.bvott.playback.core.Playback.Companion.playDefault
import com.obbedex.bvott.playback.core.Playback
import com.obbedex.bvott.playback.event.BVOTTCallbackEvent
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

open class BVOTTControlPanelPlaybackBehavior : ControlPanelPlaybackBehavior {
    /**
     * Starts false, so calling resumeAfterSeek without a prior pauseForSeek does nothing.
     */
    var wasPlaying = false

    final override fun pauseForSeek(playback: BVOTTSessionPlayback) {
        wasPlaying = playback.corePlayer.isPlaying

        playback.playDefault()
    }

    final override fun replay(playback: BVOTTSessionPlayback) {
        playback.logger.logError("BVOTTSession", "replay")

        playback.corePlayer.restart()

        // Skipped when no callback event is attached; otherwise its trigger is reset to Begin
        // after the restart.
        playback.callbackEvent?.apply {
            logger?.logError("CallbackEvent", "replay")
            playEventTrigger = BVOTTCallbackEvent.PlayEventTrigger.Begin
        }
    }

    final override fun resumeAfterSeek(playback: BVOTTSessionPlayback) {
        if (wasPlaying) {
            playback.play()
        }
    }
}
