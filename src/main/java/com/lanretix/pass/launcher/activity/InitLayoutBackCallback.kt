/*
 * Handles back presses for the video player. A press is first consumed by the settings view when
 * that view is visible. Otherwise, completed playback restarts from the beginning, and in any
 * other case the press goes to the activity's back handling.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.activity.OnBackPressedCallback
import com.obbedex.bvott.playback.core.Playback.Companion.play
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible

class InitLayoutBackCallback(private val activity: VideoPlayerActivity):OnBackPressedCallback(true){
	override fun handleOnBackPressed() {

		// 設定画面を表示している場合は設定画面を操作する
		activity.playerView?.let { playerView ->

			if (playerView.binding.settingView.visibility == View.VISIBLE){

				playerView.settingView?.let { settingView ->

					if (settingView.isShowing()){

						playerView.binding.settingView.setVisible(true)
						playerView.settingView?.show()

					} else {

						playerView.binding.settingView.setVisible(false)
						playerView.settingView?.hide()
						playerView.panelControl?.setPanelVisibility(true, false)

					}
					// Returning here keeps the press from also restarting or leaving the player
					// while the settings view is visible.
					return
				}
			}
		}

		val player = activity.player
		if (activity.viewModel.isCompleted && player != null) {

			activity.viewModel.isPlaying = true
			player.playback.play()
			player.playback.seek(0L)

		} else {

			// 戻るボタン押下の処理を実行
			activity.handleBackPress()

		}



	}
}
