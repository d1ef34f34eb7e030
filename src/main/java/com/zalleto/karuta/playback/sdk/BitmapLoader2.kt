/*
 * Loads bitmaps asynchronously in a MainScope: for a non-null uri, load launches
 * catchingFlowCollect and returns null at once, so the bitmap reaches the caller only through
 * callback. A null uri starts no work.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.graphics.Bitmap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BitmapLoader2(
    val context: Context,
    val logger: KarutaLogger
) : BitmapLoader, CoroutineScope {

    val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun load(uri: String?, callback: (String?, Bitmap?) -> Unit): Bitmap? {
        return if (uri == null) null else {
            launch {
                catchingFlowCollect(this@BitmapLoader2, uri, callback)
            }
            null
        }
    }
}
