package com.obbedex.bvott.playback.thumbseek

import android.graphics.Bitmap
import kotlin.Result

class GetThumbnailResultCallback : PlaybackSeekDataProvider.ResultCallback {
    fun onResult(bitmap: Bitmap?) {
        // A null bitmap is skipped and produces no result.
        bitmap?.let {
            Result.success(it)
            // Resuming with the result always fails with a NullPointerException.
            throw NullPointerException()
        }
    }
}
