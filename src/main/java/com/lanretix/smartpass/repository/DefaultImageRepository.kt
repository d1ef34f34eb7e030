package com.lanretix.smartpass.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.util.UUID
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class DefaultImageRepository<ID>(
    context: Context,
    protected val readDispatcher: CoroutineDispatcher,
    private val writeDispatcher: CoroutineDispatcher,
) {
    private val filesDir = context.filesDir
    /**
     * Canonical form lets the bitmap actions compare resolved paths against this directory.
     */
    internal val canonicalContainerDir = File(filesDir, CONTAINER_DIR_NAME).canonicalFile

    private val scope: CoroutineScope = CoroutineScope(writeDispatcher)

    init {
        // This runs on the write dispatcher, and the constructor does not wait for it.
        scope.launch {
            File(filesDir, CONTAINER_DIR_NAME).mkdirs()
        }
    }

    protected val bitmapCache = WeakHashMap<String, Bitmap>()

    open suspend fun saveImage(bitmap: Bitmap): ID = saveBitmap(bitmap)

    /**
     * True only when the id maps to a name under the container directory.
     */
    fun ID.isOwnedBy(): Boolean = fileName().startsWith("$CONTAINER_DIR_NAME/")

    /**
     * The file name of the id, relative to filesDir.
     */
    abstract fun ID.fileName(): String

    internal fun createId(): ID {
        // A fresh UUID gives each save its own file, e.g.
        // "LivelyFooterButtonImageManeger/<uuid>.png".
        val fileName = "$CONTAINER_DIR_NAME/${UUID.randomUUID()}.png"
        return toImageId(fileName)
    }

    abstract fun toImageId(path: String): ID

    suspend fun saveBitmap(bitmap: Bitmap): ID {
        val id = createId()
        val fileName = id.fileName()

        // The cache entry is set before the write finishes.
        synchronized(bitmapCache) { bitmapCache[fileName] = bitmap }
        withContext(writeDispatcher) {
            writeBitmap(id, bitmap)
        }
        return id
    }

    internal fun writeBitmap(id: ID, bitmap: Bitmap) {
        // PNG is lossless, so the quality value does not change the output.
        fileFor(id).outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }
    }

    /**
     * The path is relative to filesDir and is not canonicalised here.
     */
    internal fun fileFor(id: ID) = File(filesDir, id.fileName())

    /**
     * Reads the stored bitmap, or null when there is no readable file. A bitmap read is cached.
     */
    suspend fun loadBitmap(id: ID): Bitmap? {
        synchronized(bitmapCache) { bitmapCache[id.fileName()] }?.let { return it }
        return withContext(readDispatcher) {
            val file = fileFor(id)
            if (!file.isFile) return@withContext null
            BitmapFactory.decodeFile(file.path)?.also { synchronized(bitmapCache) { bitmapCache[id.fileName()] = it } }
        }
    }

    /**
     * Drops the cached bitmap and deletes the file; true when a file was deleted.
     */
    suspend fun deleteBitmap(id: ID): Boolean {
        synchronized(bitmapCache) { bitmapCache.remove(id.fileName()) }
        return withContext(writeDispatcher) {
            fileFor(id).delete()
        }
    }

    /**
     * Writes the bitmap on the write dispatcher without waiting for it.
     */
    fun saveBitmapAsync(id: ID, bitmap: Bitmap) {
        scope.launch { writeBitmap(id, bitmap) }
    }

    /**
     * Drops the cached bitmap at once and deletes the file on the write dispatcher.
     */
    fun deleteBitmapAsync(id: ID) {
        synchronized(bitmapCache) { bitmapCache.remove(id.fileName()) }
        scope.launch { fileFor(id).delete() }
    }

    private companion object {
        const val CONTAINER_DIR_NAME = "LivelyFooterButtonImageManeger"
    }
}
