/*
 * Saves the given play position into the record's history through the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.common.VideoManager

internal suspend fun VideoPlayerActivity.persistPlayPosition(
	record: VideoManager.LocalVideoRecord,
	playPosition: Long
) {

	viewModel.saveHistoryWithPlayPosition(
		record,
		playPosition
	)
}
