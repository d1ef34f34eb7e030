/*
 * Closes a resource without letting an Exception from close escape. Failures are logged at debug
 * level with the caller's tag, and a null argument is ignored.
 */
package com.normetor.ottfs.download.util

import android.util.Log
import com.normetor.ottfs.log.Logger2
import java.io.Closeable

object IoUtils {

    fun closeQuietly(closeable: Closeable?, logTag: String) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                Logger2.writer.debug(logTag, "close failed: ${Log.getStackTraceString(e)}")
            }
        }
    }
}
