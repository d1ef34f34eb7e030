/*
 * Saves the record's history with a playback position by delegating to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.common.VideoManager

internal suspend fun VideoPlayerActivity.persistPlaybackPosition(
	record: VideoManager.LocalVideoRecord,
	playbackPosition: Long
) {
	viewModel.saveHistoryWithPlayPosition(
		record,
		playbackPosition,
	)
}
