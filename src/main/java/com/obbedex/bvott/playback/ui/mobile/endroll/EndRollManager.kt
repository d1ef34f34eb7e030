/*
 * Decides from a leave time in milliseconds whether an end roll appears, and suspends while
 * resolving a SimpleMediaSource for it, or null; each input to the fetch may be null.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import com.obbedex.bvott.playback.core.media.SimpleMediaSource
import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam

interface EndRollManager {

    fun shouldShowEndRoll(leaveTimeMs: Long): Boolean

    suspend fun fetchEndRollHandle(
        bvottMediaParam: BVOTTMediaParam?,
        mediaSource: MediaSource?,
        linkedContentProvider: LinkedContentProvider<BVOTTMediaParam>?
    ): SimpleMediaSource?
}
