package com.normetor.player.playback.player.common.service

import android.graphics.Bitmap
import com.normetor.player.playback.player.common.callback.PlaybackSeekDataProvider
import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges a thumbnail result into a suspended coroutine through the continuation.
 */
class ThumbnailResultCallback(private val continuation: CancellableContinuation<Bitmap?>) : PlaybackSeekDataProvider.ResultCallback {
    override fun onResult(bitmap: Bitmap?) {
        // A non-null image resumes the continuation with it; a null result resumes it with null.
        bitmap?.let { image ->
            continuation.resumeWith(Result.success(image))
        } ?: continuation.resumeWith(Result.success(null))
    }
}
