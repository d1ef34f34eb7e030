/*
 * Wraps a native library behind the TrackCrypter interface, keyed by a byte array the caller
 * supplies. Each constructor passes the key and a flag to setKey and stores the returned handle.
 * The crypt overloads, update and finalize all pass that handle to native code. The companion
 * loads the library once and only logs a failure, so construction assumes the load succeeded.
 */
package com.brivalor.library.crypto

import android.content.Context
import com.zalleto.karuta.playback.sdk.AsyncLogger
import com.zalleto.karuta.playback.sdk.PlayerStateObserver
import org.koin.java.KoinJavaComponent

open class KKDRM : TrackCrypter {
    /**
     * Assigned once in whichever constructor runs and never reassigned afterwards.
     */
    private var jniPointer: Long

    /**
     * Behaves like the two-argument constructor called with flag false.
     */
    constructor(key: ByteArray) {
        jniPointer = setKey(-1L, key, false)
    }

    constructor(key: ByteArray, flag: Boolean) {
        jniPointer = setKey(-1L, key, flag)
    }

    /**
     * Uses the same array and offset as both source and destination.
     */
    override fun crypt(bytes: ByteArray, offset: Int, size: Int) =
        _crypt(jniPointer, bytes, offset, bytes, offset, size)

    override fun crypt(src: ByteArray, srcOffset: Int, dst: ByteArray, dstOffset: Int, size: Int) =
        _crypt(jniPointer, src, srcOffset, dst, dstOffset, size)

    /**
     * Starts at index 0 on both sides; for example, size 8 passes indices 0 to 7.
     */
    override fun crypt(bytes: ByteArray, size: Int) = _crypt(jniPointer, bytes, 0, bytes, 0, size)

    override fun crypt(bytes: ByteArray) = _crypt(jniPointer, bytes, 0, bytes, 0, bytes.size)

    fun initApp(context: Context) = _initApp(context)

    /**
     * Widens offset to Long before passing it with the handle, so 4096 becomes 4096L and negative
     * values pass through unchanged.
     */
    fun update(offset: Int) = _update(jniPointer, offset.toLong())

    /**
     * Kotlin treats this as the JVM finalizer, so _release runs only when the collector finalizes
     * the object.
     */
    @Throws(Throwable::class)
    fun finalize() = _release(jniPointer)


    private external fun setKey(currentJNIPointer: Long, key: ByteArray?, flag: Boolean): Long

    private external fun _release(currentJNIPointer: Long)

    private external fun _update(currentJNIPointer: Long, offset: Long)

    private external fun _crypt(
        currentJNIPointer: Long,
        src: ByteArray?,
        srcOffset: Int,
        dst: ByteArray?,
        dstOffset: Int,
        size: Int
    )

    private external fun _initApp(context: Context)

    companion object {
        // Resolved before the init block. The cast to AsyncLogger happens only inside the catch,
        // so it matters only when loading fails.
        private val logger: PlayerStateObserver = KoinJavaComponent.get(
            PlayerStateObserver::class.java
        )

        init {
            try {
                System.loadLibrary("KKDRM")
            } catch (e: UnsatisfiedLinkError) {
                (logger as AsyncLogger).error(
                    "Karuta",
                    "Cannot load KKDRM library"
                )
            }
        }
    }
}
