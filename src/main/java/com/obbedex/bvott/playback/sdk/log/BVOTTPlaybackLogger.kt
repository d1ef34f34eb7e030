/*
 * Routes core Logger calls to KKLog, passing each message unchanged and the caller's tag as a
 * bracketed component label.
 */
package com.obbedex.bvott.playback.sdk.log

import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.core.log.Logger

class BVOTTPlaybackLogger: Logger {

    companion object {
        private const val UI = "UI"
    }

    override fun logDebug(tag: String?, msg: String) {
        KKLog.debug(msg = msg, component = formatTag(tag))
    }

    override fun logError(tag: String?, msg: String) {
        KKLog.error(msg = msg, component = formatTag(tag))
    }

    fun formatTag(tag: String?): String {
        // A null tag prints as null: [Playback][null][UI].
        return "[Playback][$tag][$UI]"
    }
}
