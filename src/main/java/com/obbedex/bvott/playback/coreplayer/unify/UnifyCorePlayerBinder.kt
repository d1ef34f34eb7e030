package com.obbedex.bvott.playback.coreplayer.unify

import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView
import com.obbedex.bvott.playback.core.PlayerBinder
import java.lang.ref.WeakReference

class UnifyCorePlayerBinder(
    private val player: UniPlayerImpl
) : PlayerBinder {
    override fun bind(playerView: Any) {
        // playerView must be a UniView; any other type throws ClassCastException before the player
        // is set.
        val viewRef = WeakReference(playerView as UniView)
        viewRef.get()?.setUnifiedPlayer(player)
    }
}
