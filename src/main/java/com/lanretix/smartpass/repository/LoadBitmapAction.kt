/*
 * Decodes one JackImageId's bitmap from disk, but only after its canonical path is checked to lie
 * within the container directory.
 */
package com.lanretix.smartpass.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal class LoadBitmapAction(
    private val repo: DefaultJackImageRepository,
    private val id: JackImageId,
) {
    operator fun invoke(): Bitmap? {
        val file = repo.fileFor(id).canonicalFile
        // Only read files that resolve inside the container directory
        return if (!file.startsWith(repo.canonicalContainerDir)) {
            null
        } else {
            // Null also for missing or unreadable files.
            BitmapFactory.decodeFile(file.path)
        }
    }
}
