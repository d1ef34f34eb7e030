/*
 * Increments the stored video play count and reports the new total as a Firebase user property and
 * as a reproManager segment. It then saves the record's history with a null completion rate.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

internal suspend fun VideoPlayerActivity.savePlayCountAndHistory(
	record: VideoManager.LocalVideoRecord
) {

	appPrefs.incrementVideoPlayCount()

	val videoPlayCountStr = appPrefs.totalVideoPlayCount.toString()

	// firebase user property
	AnalyticsComponent.getInstance(applicationContext).firebaseUserProperty.setVideoPlayCount(videoPlayCountStr)

	reproManager.setSegment(
		videoPlayCountStr.toInt(),
		"video_play_count"
	)

	// history
	viewModel.saveHistory(
		record,
		null
	)


}
