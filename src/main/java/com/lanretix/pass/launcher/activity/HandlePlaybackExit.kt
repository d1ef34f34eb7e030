/*
 * On playback exit, saves history for VOD content with the exit percentage, then either starts the
 * queued record or handles a back press.
 */
package com.lanretix.pass.launcher.activity

import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.core.event.Event
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.lanretix.pass.launcher.video.VideoPlayerViewModel

internal suspend fun VideoPlayerActivity.handlePlaybackExit(event: Event) {

	// 動画の再生終了率を保存
	if (viewModel.contentType == BVOTTContentType.VOD) {
		val record = viewModel.currentRecord
		if (record != null) {
			// 再生完了率を取得する。取得できなかった場合はnullを保存する。
			val completedRate = (event.properties[CallbackEventProperty.VideoPlaybackExitAtPercentage.key] as? Float)?.times(100)
			viewModel.saveHistory(record, completedRate)
		}
	}

	// When playback has stopped and a load was pending, the queued lastRecord becomes current, the
	// record after it is queued, and a new token is requested. When nothing was loading, the exit
	// is ignored.
	if (!viewModel.isPlaying) {
		when {

			viewModel.isLoading -> {

				viewModel.isLoading = false
				viewModel.currentRecord = viewModel.lastRecord
				viewModel.lastRecord =
					VideoPlayerViewModel.findNextRecord(viewModel.records, viewModel.currentRecord?.videoId)
				setLoadingVisible(true)
				viewModel.getToken()

			}
		}
	} else {
		handleBackPress()
	}

}
