/*
 * Suspends the caller until the playback's current job, if any, completes, and returns at once
 * when there is none.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

/**
 * 等待 [SessionPlayback] 当前的任务（如有）完成。
 */
internal class JobWaitLambda(
	private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>
) {
	suspend operator fun invoke() {
		playback.currentJob()?.join()
	}
}
