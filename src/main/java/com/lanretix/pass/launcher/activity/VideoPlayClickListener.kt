/*
 * Handles a tap on a video play button using the button status captured at construction. Playback
 * statuses launch the player for the local record and the share status opens the share URL
 * externally, each logging the tap with the status's logButtonName.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import android.view.ViewGroup
import com.lanretix.pass.launcher.common.VideoManager

class VideoPlayClickListener(
    val record: VideoManager.LocalVideoRecord?,
    val playButtonStatus: TabVideoFragmentOld.PlayButtonStatus,
    val videoData: VideoManager.VideoData?,
    val fragment: TabVideoFragmentOld,
    val container: ViewGroup
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Without a local record the click does nothing, even for the share status, where the
        // record is used only for logging.
        if (record == null) return
        // Branches on the enum ordinal, so reordering the PlayButtonStatus constants changes which
        // branch runs; ordinal 0 and ordinals above 4 do nothing.
        when (playButtonStatus.ordinal) {

            // 再生系のステータス → プレイヤー起動
            1, 2, 3 -> {
                fragment.launchVideoPlayer(false, record)
                fragment.analytics.buttonTracker.sendButtonTapWithContents(
                    container.context,
                    record,
                    playButtonStatus.logButtonName,
                    null
                )
            }

            // 共有URLがあれば開く
            4 -> {
                // With no share URL the tap is neither opened nor logged.
                videoData?.videoInfo?.shareUrl?.let { url ->
                    fragment.openExternalUrl(url, true)
                    fragment.analytics.buttonTracker.sendButtonTapWithContents(
                        container.context,
                        record,
                        playButtonStatus.logButtonName,
                        null
                    )
                }
            }

            else -> {}
        }
    }
}
