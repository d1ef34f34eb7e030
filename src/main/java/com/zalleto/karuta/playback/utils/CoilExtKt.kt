/*
 * Enqueues a Coil request once per data value for an ImageView: the view's tag remembers the last
 * requested data, so a repeat of the same data is skipped. Other targets are always enqueued.
 */
package com.zalleto.karuta.playback.utils

import android.content.Context
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.ImageViewTarget

/**
 * 在 Coil 加載 cover 前,判斷是否為不需要重複繼續把圖片繼續下載了
 */
fun ImageRequest.enqueueRequest(context: Context) {
    when (target) {
        is ImageViewTarget -> {
            (target as ImageViewTarget).view.apply {
                synchronized(this) {
                    if (tag != this@enqueueRequest.data) {
                        tag = this@enqueueRequest.data
                        this.context.imageLoader.enqueue(this@enqueueRequest)
                    }
                }
            }
        }
        else -> {
            context.imageLoader.enqueue(this@enqueueRequest)
        }
    }
}
