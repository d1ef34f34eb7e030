package com.obbedex.bvott.playback.event

/**
 * Each value is a separate call, so the three readings may come from different moments.
 */
interface CorePlayerInfoProvider {
    fun getCurrentPosition(): Long
    fun getTotalDuration(): Long
    fun getCurrentTime(): Long
}
