package com.zalleto.karuta.playback.sdk

/**
 * SDK専用のログエンティティ
 */
data class DebugLogEntity(
    val id: Long,
    val timestamp: Long,
    val msno: String,
    val level: LogLevel2,
    val label: String?,
    val log: String?
)
