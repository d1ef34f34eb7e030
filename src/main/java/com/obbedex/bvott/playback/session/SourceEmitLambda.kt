/*
 * Publishes the session source and then starts playback with it. The references are read only when
 * this is invoked, so values written into them beforehand, such as by the source loader, are the
 * ones used.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource
import kotlin.jvm.internal.Ref

/**
 * 负责将会话源发送给观察者，并以会话与媒体源开始播放。
 */
internal class SourceEmitLambda(
	private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>,
	private val sessionRef: Ref.ObjectRef<SessionSource?>,
	private val param: MediaParam,
	private val mediaRef: Ref.ObjectRef<MediaSource>,
	private val flag: Boolean
) {
	suspend operator fun invoke() {
		playback.sessionSourceFlow.emit(sessionRef.element)
		playback.startPlayback(param, sessionRef.element, mediaRef.element, flag)
	}
}
