/*
 * Writes one bitmap to its id's file synchronously, on whatever thread invokes it.
 */
package com.lanretix.smartpass.repository

import android.graphics.Bitmap

internal class SaveBitmapAsyncAction(
    private val repo: DefaultJackImageRepository,
    private val id: JackImageId,
    private val bitmap: Bitmap,
) {
    operator fun invoke() {
        repo.writeBitmap(id, bitmap)
    }
}
