package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BitmapTarget(private val continuation: CancellableContinuation<Bitmap?>) : Target {
        /**
         * Each successful load resumes the waiting coroutine with the drawable converted to a
         * bitmap.
         */
        override fun onSuccess(result: Drawable) {
            continuation.resume(result.toBitmap())
        }

      /**
       * Resumes with the error drawable converted to a bitmap, or with null when no error
       * drawable exists.
       */
      override fun onError(error: Drawable?) {
        continuation.resume(error?.toBitmap())
        }
    }
