package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

/**
 * 持有 [SessionPlayback] 引用，负责在调用时读取当前播放状态并封装成 [PlaybackStateInfo]。
 */
internal class StateInfoLambda(
	private val playback: SessionPlayback<*, *, *, *>
) {
	/**
	 * Each call reads position, duration and current media source afresh.
	 */
	suspend operator fun invoke(): PlaybackStateInfo {
		return PlaybackStateInfo(
			playback.position,
			playback.duration,
			playback.mediaSourceFlow.value
		)
	}
}
