package com.zalleto.karuta.playback.sdk

/**
 * One log record; the tag, message and throwable may each be null.
 */
data class LoggerInfo(
    val level:LogLevel,
    val tag:String?,
    val message:String?,
    val throwable: Throwable?
)
