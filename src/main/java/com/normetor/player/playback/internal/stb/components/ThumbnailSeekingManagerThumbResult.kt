/*
 * Implements PlaybackSeekDataProvider.ResultCallback; onResult ignores the bitmap it receives,
 * null or not, so a delivered thumbnail is dropped here.
 */
package com.normetor.player.playback.internal.stb.components

import android.graphics.Bitmap
import com.normetor.player.playback.player.common.callback.PlaybackSeekDataProvider

class ThumbnailSeekingManagerThumbResult : PlaybackSeekDataProvider.ResultCallback {
    override fun onResult(bitmap: Bitmap?) {
    }
}
