package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.activity.OnBackPressedCallback
import com.obbedex.bvott.playback.core.Playback
import com.obbedex.bvott.playback.ui.mobile.core.common.b

/**
 * Enabled from construction, so every back press passes through here while this callback is
 * registered.
 */
class InitLayoutBackCallback(private val activity: VideoPlayerActivity):OnBackPressedCallback(true){
	override fun handleOnBackPressed() {

		// 設定画面を表示している場合は設定画面を操作する
		activity.playerView?.let { playerView ->

			if (playerView.i.f.visibility == View.VISIBLE){

				playerView.g?.let { settingView ->

					if (settingView.j()){

						b(playerView.i.f, true)
						playerView.g?.h()

					} else {

						b(playerView.i.f, false)
						playerView.g?.d()
						playerView.e?.e(true, false)

					}
					// Returning consumes the press, so it never reaches the playback or activity
					// back handling below.
					return
				}
			}
		}

		val player = activity.player
		// After completion, with a player present, back marks isPlaying and drives the player
		// instead of leaving.
		if (activity.viewModel.isCompleted && player != null) {

			activity.viewModel.isPlaying = true
			Playback.d(player.d)
			player.a()

		} else {

			// 戻るボタン押下の処理を実行
			activity.handleBackPress()

		}



	}
}
