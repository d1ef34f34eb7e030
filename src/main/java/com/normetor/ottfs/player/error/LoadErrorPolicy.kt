package com.normetor.ottfs.player.error

import java.io.IOException

/**
 * The kind of data a failed load was fetching (ExoPlayer's C.DATA_TYPE_* values).
 */
enum class DataType {
    Unknown,
    Media,
    MEDIA_INITIALIZATION,
    DRM,
    MANIFEST,
    TIME_SYNCHRONIZATION,
    AD,
    MEDIA_PROGRESSIVE_LIVE,
}

/**
 * Decides how the player treats a failed load: how long to exclude the track, how often to retry
 * and after what delay. A null duration or delay means "not at all" (no exclusion, no retry).
 */
interface LoadErrorPolicy {
    fun getBlacklistDurationMsFor(dataType: DataType, loadDurationMs: Long, exception: IOException, errorCount: Int): Long?

    fun getMinimumLoadableRetryCount(dataType: DataType): Int

    fun getRetryDelayMsFor(dataType: DataType, loadDurationMs: Long, exception: IOException, errorCount: Int): Long?
}
