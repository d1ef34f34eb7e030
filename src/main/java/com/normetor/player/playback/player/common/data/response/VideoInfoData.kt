/*
 * Describes one video with its title, image, timing and optional entries for the videos next to
 * it.
 */
package com.normetor.player.playback.player.common.data.response

import com.normetor.player.playback.player.common.data.VideoTime

internal data class VideoInfoData(
    val id: String?,
    val image_url: String?,
    val next_video: VideoInfoOtherVideo?,
    val prev_video: VideoInfoOtherVideo?,
    val time: VideoTime?,
    val title: String?
)
