/*
 * Wraps a bitmap callback so that each result's url and bitmap are stored on the
 * CachedBitmapLoader before the wrapped callback runs.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap

class BitmapLoadCallback(private val target: CachedBitmapLoader, private val callback: (String?, Bitmap?) -> Unit) : (String?, Bitmap?) -> Unit {
    override fun invoke(url: String?, bitmap: Bitmap?) {
        target.lastUrl = url
        target.lastBitmap = bitmap
        callback(url, bitmap)
    }
}
