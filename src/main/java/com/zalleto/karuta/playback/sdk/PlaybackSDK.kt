/*
 * Entry point that hands out one PlaybackImpl, created lazily on the first getInstance call.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.sdk.implementation.PlaybackImpl

object PlaybackSDK {

    private val lazyInstance: Lazy<Playback> = lazy { PlaybackImpl() }

    @JvmStatic
    fun getInstance(): Playback {
        return lazyInstance.value
    }

}
