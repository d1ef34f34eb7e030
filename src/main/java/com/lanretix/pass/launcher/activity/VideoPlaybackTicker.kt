/*
 * Runs one of two timed video player tasks, picked by action type. Type 0 saves a VOD record's
 * playback position on the IO dispatcher and re-posts the auto-hide task. Any other type counts
 * down the next-episode retry count.
 */
package com.lanretix.pass.launcher.activity

import androidx.lifecycle.viewModelScope
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.lanretix.pass.launcher.video.VideoPlayerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoPlaybackTicker(
    private val activity: VideoPlayerActivity,
    private val actionType: Int
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> { // PROGRESS_SAVE
                if (activity.viewModel.contentType == BVOTTContentType.VOD) {
                    activity.viewModel.currentRecord?.let { record ->
                        activity.player?.let { player ->
                            val playerSeconds = player.playback.corePlayer.position / 1000L

                            /**
                             * The position is divided by 1000 with integer division, so 65432
                             * gives 65, and the save runs off the main thread.
                             */
                            activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                                activity.persistPlaybackPosition(record, playerSeconds)
                            }

                            /**
                             * Nothing is saved or posted unless the content is VOD and both a
                             * record and a player exist.
                             */
                            activity.handler.postDelayed(activity.autoHideTask, 10000L)
                        }
                    }
                }
            }
            else -> { // COUNTDOWN
                val model = activity.viewModel
                var remaining = model.retryCount
                // When the count is 3, it becomes 2 and NextEpisodeCountDown(2) is posted; at 0 it
                // stays and nothing is posted.
                if (remaining > 0) {
                    remaining--
                    model.retryCount = remaining
                    model.uiEvents.postValue(VideoPlayerViewModel.UiEvent.NextEpisodeCountDown(remaining))
                }
            }
        }
    }
}
