/*
 * Defines debug and error logging, each taking a nullable tag.
 */
package com.obbedex.bvott.playback.core.log

interface Logger {
    fun logDebug(tag: String?, message: String)
    fun logError(tag: String?, message: String)
}
