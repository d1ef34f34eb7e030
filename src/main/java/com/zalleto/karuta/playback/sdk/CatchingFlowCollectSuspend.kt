package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Loads the artwork for key once and passes key and bitmap to block; on failure the error is
 * logged and block is not called.
 */
suspend fun catchingFlowCollect(loader: BitmapLoader2, key: String, block: (String?, Bitmap?) -> Unit) {
    flow { emit(LoadArtworkCoroutine(loader, key).invoke()) }
        .catch { logBitmapLoadError(loader, it) }
        .collect { block(key, it) }
}
