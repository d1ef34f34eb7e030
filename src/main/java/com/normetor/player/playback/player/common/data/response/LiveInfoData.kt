/*
 * Carries the details of a live program: titles, image, timing, section, and whether it has ended
 * or can be seeked.
 */
package com.normetor.player.playback.player.common.data.response

/**
 * start_time is a non-null Long while end_time is a nullable String, so the two need different
 * handling.
 */
internal data class LiveInfoData(
    val end: Boolean,
    val end_time: String?,
    val id: String?,
    val image_url: String?,
    val start_time: Long,
    val title: String?,
    val subtitle: String?,
    val seekable: Boolean,
    val section_id: String?
)
