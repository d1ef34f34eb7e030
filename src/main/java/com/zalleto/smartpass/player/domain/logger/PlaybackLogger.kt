/*
 * Routes playback log messages to BVOTTPlayerLog, prefixing each with a composite tag built from a
 * sub-tag and the instance tag.
 */
package com.zalleto.smartpass.player.domain.logger

import com.obbedex.bvott.playback.core.log.Logger
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog

class PlaybackLogger(private val tag: String) : Logger {

    companion object

    /**
     * String interpolation prints a null subTag as the text "null", so tag "Main" with no sub-tag
     * gives "[Playback][null][Main]".
     */
    private fun formatTag(subTag: String?): String =
        "[Playback][$subTag][$tag]"

    /**
     * Verbose logging is declared here without override, unlike the two Logger methods below.
     */
    fun logVerbose(subTag: String?, msg: String) {
        BVOTTPlayerLog.logVerbose(formatTag(subTag), msg)
    }

    override fun logDebug(subTag: String?, msg: String) {
        BVOTTPlayerLog.logDebug(formatTag(subTag), msg)
    }

    override fun logError(subTag: String?, msg: String) {
        BVOTTPlayerLog.logError(formatTag(subTag), msg)
    }

}
