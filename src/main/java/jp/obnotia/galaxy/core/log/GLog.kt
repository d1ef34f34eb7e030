package jp.obnotia.galaxy.core.log

import android.util.Log

import jp.obnotia.galaxy.core.Config
import jp.obnotia.galaxy.core.model.LogLevel

/**
 * Galaxy's log. Writes a message only when Galaxy.logLevel is not NONE and the message's level is
 * at or above it.
 */
object GLog {

    private const val TAG = "Galaxy"

    private fun enabled(level: LogLevel): Boolean {
        val current = Config.logLevel
        return current != LogLevel.NONE && level.ordinal >= current.ordinal
    }

    @JvmStatic
    fun v(message: String) {
        if (enabled(LogLevel.VERBOSE)) Log.v(TAG, message)
    }

    @JvmStatic
    fun d(message: String) {
        if (enabled(LogLevel.DEBUG)) Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        if (enabled(LogLevel.INFO)) Log.i(TAG, message)
    }

    @JvmStatic
    fun w(message: String) {
        if (enabled(LogLevel.WARN)) Log.w(TAG, message)
    }

    @JvmStatic
    fun e(message: String) {
        if (enabled(LogLevel.ERROR)) Log.e(TAG, message)
    }
}
