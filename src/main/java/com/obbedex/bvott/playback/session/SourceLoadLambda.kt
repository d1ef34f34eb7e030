/*
 * Fetches the media source for a parameter from the linked content provider and publishes it on
 * mediaSourceFlow. When the parameter has a remote session, it also loads that session, and
 * results go out through the shared references.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource
import kotlin.jvm.internal.Ref

/**
 * 封装媒体源的拉取逻辑，透传必要的引用并在参数带有远端会话时获取 [SessionSource]。
 */
internal class SourceLoadLambda(
	private val sourceRef: Ref.ObjectRef<MediaSource?>,
	private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>,
	private val param: MediaParam,
	private val sessionRef: Ref.ObjectRef<SessionSource?>
) {
	suspend operator fun invoke() {
		val dataSource = playback.linkedContentProvider()
		sourceRef.element = playback.mediaSourceLoader.loadMedia(param, dataSource)
		playback.mediaSourceFlow.emit(sourceRef.element)
		// Without a remote session, sessionRef keeps whatever value it already held.
		if (param.hasRemoteSession) {
			sessionRef.element = playback.sessionSourceLoader.loadSession(param)
		}
	}
}
