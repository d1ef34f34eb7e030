/*
 * Builds one EndRollHandle from a given SimpleMediaSource on each call.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import com.obbedex.bvott.playback.core.media.SimpleMediaSource

interface EndRollHandleFactory {
    fun createHandle(mediaSource: SimpleMediaSource): EndRollHandle
}
