package com.normetor.player.playback.player.common.callback

/**
 * A listener for receiving analytics events.
 */
interface PlayLogger {

    /**
     * Log an analytics event with the specified name and parameters.
     */
    fun logEvent(eventName: String, params: Map<String, Any>)

}
