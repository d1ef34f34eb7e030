package com.lanretix.smartpass.repository

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.util.UUID
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class DefaultImageRepository<ID>(
    context: Context,
    protected val dispatcherForRead: CoroutineDispatcher,
    private val dispatcherForWrite: CoroutineDispatcher,
) {
    private val filesDir = context.filesDir
    /**
     * Canonical form lets the bitmap actions compare resolved paths against this directory.
     */
    internal val canonicalContainerDir = File(filesDir, CONTAINER_DIR_NAME).canonicalFile

    private val scope: CoroutineScope = CoroutineScope(dispatcherForWrite)

    init {
        // This runs on the write dispatcher, and the constructor does not wait for it.
        scope.launch {
            File(filesDir, CONTAINER_DIR_NAME).mkdirs()
        }
    }

    private val bitmapCache = WeakHashMap<String, Bitmap>()

    open suspend fun saveImage(bitmap: Bitmap): ID = saveBitmap(bitmap)

    @Suppress("UNCHECKED_CAST")
    fun isOwnedId(id: JackImageId): Boolean {
        // True only when the id maps to a name under the container directory.
        return toFileName(id as ID)
            .startsWith("$CONTAINER_DIR_NAME/")
    }

    internal abstract fun toFileName(id: ID): String

    @Suppress("UNCHECKED_CAST")
    internal fun createId(): ID {
        // A fresh UUID gives each save its own file, e.g.
        // "LivelyFooterButtonImageManeger/<uuid>.png".
        val fileName = "$CONTAINER_DIR_NAME/${UUID.randomUUID()}.png"
        return toImageId(fileName) as ID
    }

    abstract fun toImageId(fileName: String): JackImageId

    suspend fun saveBitmap(bitmap: Bitmap): ID {
        val id = createId()
        val fileName = toFileName(id)

        // The cache entry is set before the write finishes.
        bitmapCache[fileName] = bitmap
        withContext(dispatcherForWrite) {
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
    internal fun fileFor(id: ID) = File(filesDir, toFileName(id))

    private companion object {
        const val CONTAINER_DIR_NAME = "LivelyFooterButtonImageManeger"
    }
}
