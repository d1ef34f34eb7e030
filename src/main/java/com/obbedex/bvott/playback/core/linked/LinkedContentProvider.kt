package com.obbedex.bvott.playback.core.linked

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam

/**
 * The query methods return a nullable Boolean, so callers must decide what null means. canLink,
 * shouldAutoLink and link take BVOTTMediaParam, while onLinkedEnded and unlink take the wider
 * MediaParam.
 */
interface LinkedContentProvider<P : MediaParam> {
    /**
     * 判斷param 是否可以被 link
     */
    fun canLink(param: BVOTTMediaParam): Boolean?

    /**
     * 判斷當前正在 linking 時打開，是否應該連結至打開的 param 播放
     */
    fun shouldAutoLink(param: BVOTTMediaParam): Boolean?

    /**
     * 被連結時會觸發此事件
     */
    fun link(param: BVOTTMediaParam)

    /**
     * 是否正在被鏈接
     */
    fun isLinked(): Boolean?

    /**
     * 鏈接結束時會觸發此事件
     */
    fun onLinkedEnded(finishedParam: MediaParam)

    /**
     * 解除鏈結
     */
    fun unlink(newParam: MediaParam)

    /**
     * The content after [param], or null when there is none.
     */
    fun getNext(param: P): P? = null

    /**
     * The content before [param], or null when there is none.
     */
    fun getPrevious(param: P): P? = null
}
