/*
 * A flow collector that passes each emitted bitmap to the callback, together with the fixed tag.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import kotlinx.coroutines.flow.FlowCollector

class BitmapCollector(
    private val tag: String,
    private val callback: (String, Bitmap) -> Unit
) : FlowCollector<Bitmap> {
    
    override suspend fun emit(value: Bitmap) {
        callback(tag, value)
    }
}
