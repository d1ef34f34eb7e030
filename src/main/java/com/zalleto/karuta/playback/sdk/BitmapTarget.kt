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
       * Resumes only when an error drawable exists. With a null drawable the coroutine stays
       * suspended.
       */
      override fun onError(error: Drawable?) {
        error?.apply {
            continuation.resume(this.toBitmap())
        }
        }
    }
