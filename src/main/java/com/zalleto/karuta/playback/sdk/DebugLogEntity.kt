package com.zalleto.karuta.playback.sdk

/**
 * SDK専用のログエンティティ
 */
data class DebugLogEntity(
    @JvmField val logId: Long,
    @JvmField val timestamp: Long,
    @JvmField val msno: String,
    @JvmField val level: LogLevel2,
    @JvmField val label: String?,
    @JvmField val log: String?
)
