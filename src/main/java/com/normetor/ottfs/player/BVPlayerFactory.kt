/*
 * Creates players, and every call returns a new BVPlayerImpl typed as the BVPlayer interface.
 */
package com.normetor.ottfs.player

import kotlin.jvm.JvmStatic

object BVPlayerFactory {
    @JvmStatic
    fun create(): BVPlayer {
        return BVPlayerImpl()
    }
}
