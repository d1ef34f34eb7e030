package com.normetor.player.playback.player.common.service

import android.graphics.Bitmap
import com.normetor.player.playback.player.common.callback.PlaybackSeekDataProvider
import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges a thumbnail result into a suspended coroutine through the continuation.
 */
class ThumbnailResultCallback(private val continuation: CancellableContinuation<Bitmap?>) : PlaybackSeekDataProvider.ResultCallback {
    override fun onResult(bitmap: Bitmap?) {
        // Only a non-null image resumes the continuation. A null result does not resume it.
        bitmap?.let { image ->
            continuation.resumeWith(Result.success(image))
        }
    }
}
