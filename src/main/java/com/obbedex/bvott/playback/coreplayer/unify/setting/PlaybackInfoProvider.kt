package com.obbedex.bvott.playback.coreplayer.unify.setting

import com.obbedex.bvott.playback.coreplayer.unify.core.model.PlaybackInfo

/**
 * Gives the setting manager the param, session source and media source now playing.
 */
interface PlaybackInfoProvider {
    val playbackInfo: PlaybackInfo
}
