/*
 * Groups video timing: a required duration plus optional last-played and end-start values.
 */
package com.normetor.player.playback.player.common.data

internal data class VideoTime(
    val lastPlayed: Long?,
    val duration: Long,
    val endStartTime: Long?
)
