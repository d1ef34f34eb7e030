package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Load failures go to onLoadFailed and block is skipped, but exceptions thrown inside block are
 * not caught.
 */
suspend fun catchingFlowCollect(loader: BitmapLoader, key: String, block: (String, Bitmap) -> Unit) {
    flow { emit(loader.load(key)) }
        .catch { loader.onLoadFailed(it) }
        .collect { block(key, it) }
}
