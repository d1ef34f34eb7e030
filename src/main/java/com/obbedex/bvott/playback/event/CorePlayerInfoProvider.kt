/*
 * Exposes read-only playback timing values as Long properties that implementers supply.
 */
package com.obbedex.bvott.playback.event

interface CorePlayerInfoProvider {
    val currentPosition: Long
    val totalDuration: Long
    val currentTime: Long
    val position: Long
    val duration: Long
}
