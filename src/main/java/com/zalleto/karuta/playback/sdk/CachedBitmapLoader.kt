/*
 * Returns the previous bitmap at once when the same URL is requested again; otherwise it starts an
 * asynchronous load through BitmapLoadCallback and returns null.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap

class CachedBitmapLoader(private val bitmapLoader: BitmapLoader2) : BitmapLoader {
    internal var lastUrl: String? = null
    internal var lastBitmap: Bitmap? = null

    override fun load(
        url: String?,
        callback: (String?, Bitmap?) -> Unit
    ): Bitmap? {
        // A null url matches a null lastUrl.
        if (lastUrl == url) {
            return lastBitmap
        }
        bitmapLoader.load(url, BitmapLoadCallback(this, callback))
        return null
    }
}
