/*
 * Provides one shared DownloadHelper.Callback object for ExoPlayer download preparation. Its two
 * handlers receive either the prepared helper or the preparation error, and the error handler logs
 * the exception under the Downloader tag.
 */
package com.normetor.player.download.domain

import android.util.Log
import com.google.android.exoplayer2.offline.DownloadHelper
import java.io.IOException

// The prepared result has no receiver, so delivering it always fails.
val downloadHelperCallback: DownloadHelper.Callback = object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper) {
            Result.success(true)
            throw NullPointerException()
        }


        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            Log.e("Downloader", "error: $e")
            Result.failure<Boolean>(e)
            throw NullPointerException()
        }
    }
