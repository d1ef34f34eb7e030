/*
 * Wraps a native library that processes byte arrays, either in place or from one buffer to
 * another. Construction gets a native handle from setKey. Every crypt overload forwards that
 * handle to _crypt, filling in defaults for offsets or size, and finalize passes the handle to
 * _release. The companion loads the library once, and a load failure is logged, not rethrown.
 */
package com.brivalor.library.crypto

import android.content.Context
import com.zalleto.karuta.playback.sdk.AsyncLogger
import com.zalleto.karuta.playback.sdk.PlayerStateObserver
import org.koin.java.KoinJavaComponent

open class KC1 {
    /**
     * Passes -1 as the current pointer. The returned Long is kept for the object's lifetime and
     * shared by every crypt call and by _release.
     */
    private val jniPointer = setKey(-1)

    /**
     * Passes the same array and offset as both source and destination.
     */
    fun crypt(bytes: ByteArray, offset: Int, size: Int) =
        _crypt(jniPointer, bytes, offset, bytes, offset, size)

    fun crypt(src: ByteArray, srcOffset: Int, dst: ByteArray, dstOffset: Int, size: Int) =
        _crypt(jniPointer, src, srcOffset, dst, dstOffset, size)

    /**
     * Uses offset 0 on both sides; for example, size 16 passes indices 0 to 15.
     */
    fun crypt(bytes: ByteArray, size: Int) = _crypt(jniPointer, bytes, 0, bytes, 0, size)

    fun crypt(bytes: ByteArray) = _crypt(jniPointer, bytes, 0, bytes, 0, bytes.size)

    fun initApp(context: Context) = _initApp(context)

    /**
     * Kotlin treats this as the JVM finalizer, so the handle is released only when the collector
     * finalizes the object.
     */
    @Throws(Throwable::class)
    fun finalize() = _release(jniPointer)


    private external fun setKey(currentJNIPointer: Long): Long

    private external fun _release(currentJNIPointer: Long)

    private external fun _crypt(
        currentJNIPointer: Long,
        src: ByteArray,
        srcOffset: Int,
        dst: ByteArray,
        dstOffset: Int,
        size: Int
    )

    private external fun _initApp(context: Context)

    companion object {
        // Resolved from Koin when the companion initializes, before init runs loadLibrary, so a
        // PlayerStateObserver definition must already be registered.
        private val logger: PlayerStateObserver = KoinJavaComponent.get(PlayerStateObserver::class.java)

        init {
            try {
                System.loadLibrary("KC1")
            } catch (e: UnsatisfiedLinkError) {
                (logger as AsyncLogger).error("KC1", "Cannot load KC1 library")
            }
        }
    }
}
