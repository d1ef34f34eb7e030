/*
 * Implements both the linked-content provider and the playlist manager for BVOTTMediaParam with
 * inert behaviour. The link, unlink and onLinkedEnded calls do nothing, and every query returns
 * false. The instance keeps no state, so these methods may be called in any order.
 */
package com.obbedex.bvott.playback.playlist

import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger

/**
 * 플레이리스트 관리 구현
 */
internal class PlaylistManagerImpl(
    logger: PlaybackLogger? = null,
) : LinkedContentProvider<BVOTTMediaParam>,
    PlaylistManager<BVOTTMediaParam> {

    /**
     * Takes no action, so isLinked stays false after a link.
     */
    override fun link(param: BVOTTMediaParam) {
    }

    override fun unlink(newParam: MediaParam) {
    }

    override fun onLinkedEnded(finishedParam: MediaParam) {
    }

    /**
     * Returns false for any param, so auto-linking never starts from here.
     */
    override fun shouldAutoLink(param: BVOTTMediaParam): Boolean {
        return false
    }

    override fun canLink(param: BVOTTMediaParam): Boolean {
        return false
    }

    override fun isLinked(): Boolean {
        return false
    }

    companion object
}
