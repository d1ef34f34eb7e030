/*
 * Defines the playback contract, generic over media parameter, source and error types: duration
 * and position reads, a settings manager, pause with a trigger that defaults to User, seek,
 * forward, rewind and a suspending frame capture that may return null. The companion adds internal
 * extensions on BVOTTSessionPlayback.
 */
package com.obbedex.bvott.playback.core

import android.graphics.Bitmap
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.setting.SettingManager
import com.obbedex.bvott.playback.event.BVOTTCallbackEvent
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

interface Playback<Param : MediaParam, Source : MediaSource, Error> {
    val duration: Long
    val position: Long
    val settingManager: SettingManager

    fun pause(trigger: ActionTrigger = ActionTrigger.User)

    fun seek(position: Long)

    fun forward(amount: Long)

    fun rewind(amount: Long)

    suspend fun captureFrame(amount: Long): Bitmap?

    /* Common feature functions */
    companion object {
        internal fun BVOTTSessionPlayback.play() {
            logger.logError("BVOTTSession", "play")
            corePlayer.play()
            callbackEvent?.let { event ->
                event.logger?.logError("CallbackEvent", "play")
                // Runs only after corePlayer.play(), and only when a callback event exists; it
                // leaves the event with no action trigger and a Resume play trigger.
                event.actionTrigger = null
                event.playEventTrigger = BVOTTCallbackEvent.PlayEventTrigger.Resume
            }
        }

        internal fun BVOTTSessionPlayback.playDefault() = pause(ActionTrigger.Default)
    }
}
