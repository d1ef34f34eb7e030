/*
 * Stores and reads bitmaps keyed by JackImageId on top of DefaultImageRepository, using the read
 * and write dispatchers passed to the constructor. Each load, check or delete first calls
 * isOwnedBy() and returns null, false or nothing when it fails. computeImageId creates an id,
 * caches the bitmap and saves it asynchronously. It returns the id's path, which toImageId or
 * loadImage turns back into a JackImageId.
 */
package com.lanretix.smartpass.repository

import android.content.Context
import android.graphics.Bitmap
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Singleton
internal class DefaultJackImageRepository(
    context: Context,
    dispatcher: CoroutineDispatcher,
    writeDispatcher: CoroutineDispatcher
): DefaultImageRepository<JackImageId>(
    context = context,
    readDispatcher = dispatcher,
    writeDispatcher = writeDispatcher
), JackImageRepository {
    override suspend fun loadImage(id: String): Bitmap? {
        val imageId = JackImageId(id)
        // An id that fails isOwnedBy() gives null without any read.
        if (!imageId.isOwnedBy()) {
            return null
        }
        return loadBitmap(id = imageId)
    }

    // Deletes the stored bitmap for the given id.
    override suspend fun hasImage(imageId: JackImageId): Boolean {
        if (!imageId.isOwnedBy()) {
            return false
        }
        return deleteBitmap(id = imageId)
    }

    override fun computeImageId(bitmap: Bitmap): String {
        val imageId = createId()
        // The cache key is the id's path, because fileName() returns path unchanged; the cache is
        // shared, so access is synchronized.
        synchronized(bitmapCache) { bitmapCache.put(imageId.fileName(), bitmap) }
        saveBitmapAsync(id = imageId, bitmap = bitmap)
        return imageId.path
    }

    override fun deleteImage(imageId: JackImageId) {
        if (!imageId.isOwnedBy()) {
            return
        }
        deleteBitmapAsync(id = imageId)
    }

    override fun toImageId(path: String): JackImageId {
        return JackImageId(path)
    }

    override fun JackImageId.fileName(): String {
        return this.path
    }
}
