/*
 * Immutable record of one log entry, with its fields exposed as plain Java fields.
 */
package com.zalleto.karuta.playback.sdk

data class LoggerInfo(
    @JvmField val level:LogLevel,
    @JvmField val tag:String?,
    @JvmField val message:String?,
    @JvmField val throwable: Throwable?
)
