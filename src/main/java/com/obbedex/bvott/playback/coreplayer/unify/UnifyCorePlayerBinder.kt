/*
 * Connects the UniPlayerImpl given at construction to any UniView passed in, through the view's
 * setUnifiedPlayer.
 */
package com.obbedex.bvott.playback.coreplayer.unify

import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView
import com.obbedex.bvott.playback.core.PlayerBinder
import java.lang.ref.WeakReference

internal class UnifyCorePlayerBinder(
    private val player: UniPlayerImpl
) : PlayerBinder<UniView> {
    /**
     * Each call binds the same player instance, so binding several views gives them all this one
     * player.
     */
    override fun bindPlayerView(playerView: UniView) {
        val viewRef = WeakReference(playerView)
        viewRef.get()?.setUnifiedPlayer(player)
    }
}
