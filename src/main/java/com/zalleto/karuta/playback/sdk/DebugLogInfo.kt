/*
 * Holds one debug log entry: time, msno, level, optional label and text.
 */
package com.zalleto.karuta.playback.sdk

data class DebugLogInfo(
    val timestampMillis: Long,
    val msno: String,
    val level: LogLevel2,
    val label: String?,
    val log: String?
)
