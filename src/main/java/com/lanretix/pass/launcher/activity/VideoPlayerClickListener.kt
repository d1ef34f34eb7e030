/*
 * Handles clicks on the video player's upsell and next-episode controls by action type. Each tap
 * branch first reports a button tap with a fixed label for the current record, which is skipped
 * when no record is set. It then hides the upsell, hides the next-episode panel, stops playback,
 * or does several of these. The default type only triggers back navigation.
 */
package com.lanretix.pass.launcher.activity

import android.view.View

class VideoPlayerClickListener(
    private val activity: VideoPlayerActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> { // UPSELL_CLOSE
                activity.viewModel.currentRecord?.let { record ->
                    activity.analytics.tracker.trackButtonTap(activity.applicationContext, record, "TELASA_遷移画像_閉じる")
                }
                activity.setUpsellVisible(false)
            }
            1 -> { // UPSELL_CLOSE
                activity.viewModel.currentRecord?.let { record ->
                    activity.analytics.tracker.trackButtonTap(activity.applicationContext, record, "TELASA_遷移画像_閉じる")
                }
                activity.setUpsellVisible(false)
            }
            2 -> { // UPSELL_NEXT
                activity.viewModel.currentRecord?.let { record ->
                    activity.analytics.tracker.trackButtonTap(activity.applicationContext, record, "次のエピソード")
                }
                activity.stopPlayback()
            }
            3 -> { // NEXT_CANCEL
                // Pending hide-controls callbacks are removed before the panel is hidden.
                activity.handler.removeCallbacks(activity.hideControlsTask)
                activity.viewModel.currentRecord?.let { record ->
                    activity.analytics.tracker.trackButtonTap(activity.applicationContext, record, "キャンセル")
                }
                activity.setNextEpisodePanelVisible(false)
            }
            4 -> { // NEXT_STOP
                activity.handler.removeCallbacks(activity.hideControlsTask)
                activity.viewModel.currentRecord?.let { record ->
                    activity.analytics.tracker.trackButtonTap(activity.applicationContext, record, "次のエピソード")
                }
                activity.setNextEpisodePanelVisible(false)
                // Playback stops only after the panel is hidden.
                activity.stopPlayback()
            }
            else -> { // FINISH
                // Going through the back-press dispatcher lets registered back callbacks handle
                // this instead of finishing the activity directly.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
