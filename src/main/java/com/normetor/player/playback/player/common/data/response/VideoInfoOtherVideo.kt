/*
 * Summarises a neighbouring video by id, image URL and title, all optional.
 */
package com.normetor.player.playback.player.common.data.response

internal data class VideoInfoOtherVideo(
    val id: String?,
    val image_url: String?,
    val title: String?
)
