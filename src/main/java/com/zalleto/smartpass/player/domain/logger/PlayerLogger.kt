/*
 * Adapts the PlayLogger callback so every player event is written at debug level under one fixed
 * tag.
 */
package com.zalleto.smartpass.player.domain.logger

import com.normetor.player.playback.player.common.callback.PlayLogger
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog

class PlayerLogger : PlayLogger {

    companion object {
        private const val logTag = "PlayerLogger"
    }

    override fun logEvent(eventName: String, properties: Map<String, Any>) {
        // Properties are rendered through Map.toString, so a map of a to 1 appears as {a=1}.
        BVOTTPlayerLog.logDebug(logTag, "onEvent: eventName=$eventName, properties=$properties")
    }
}
