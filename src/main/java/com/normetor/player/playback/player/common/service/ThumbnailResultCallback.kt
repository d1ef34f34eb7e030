package com.normetor.player.playback.player.common.service

import android.graphics.Bitmap
import com.normetor.player.playback.player.common.callback.PlaybackSeekDataProvider
import kotlinx.coroutines.CancellableContinuationImpl

/**
 * Bridges a thumbnail result into a suspended coroutine through the continuation.
 */
class ThumbnailResultCallback(private val continuation: CancellableContinuationImpl<Bitmap?>) : PlaybackSeekDataProvider.ResultCallback {
    override fun onResult(image: Bitmap?) {
        // Only a non-null image resumes the continuation. A null result does not resume it.
        image?.let {
            continuation.resumeWith(Result.success(image))
        }
    }
}
