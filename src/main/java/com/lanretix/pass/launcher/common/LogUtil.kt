/*
 * Sends app logging through Timber. The public helpers only choose a priority and a tag, then hand
 * off to the private log(), which resolves the tag. A String is used as given, any other object
 * becomes its class simple name, and null goes to Timber's untagged tree. Helpers that take no tag
 * use the calling Class#method. log2 is a separate path that adds heap usage and is where
 * CoilLogger, made by createCoilLogger, writes. LogTree is a DebugTree that passes the messages on
 * to be printed.
 */
package com.lanretix.pass.launcher.common

import android.os.Debug
import android.util.Log
import com.lanretix.pass.launcher.BuildConfig
import timber.log.Timber

class LogUtil {
    companion object {
        /** A tag given as an object (such as `this`) is logged under its class name. */
        private fun tagOf(tag: Any?): String? = when (tag) {
            null -> null
            is String -> tag
            else -> tag.javaClass.simpleName
        }

        private fun log(priority: Int, tag: Any?, message: String?, throwable: Throwable? = null) {
            // Timber.tag sets a tag only for the next log call on the same thread, so tagging and
            // logging must stay back to back here.
            val tree = tagOf(tag)?.let { Timber.tag(it) } ?: Timber.asTree()
            // A null message is logged as an empty string.
            tree.log(priority, throwable, message.orEmpty())
        }

        /** The calling method, as a tag for the messages that name no tag of their own. */
        private fun caller(): String =
            Throwable().stackTrace.firstOrNull { it.className != LogUtil::class.java.name && it.className != Companion::class.java.name }
                ?.let { "${it.className.substringAfterLast('.')}#${it.methodName}" } ?: "LogUtil"

        /** A message marked onlyOnDebugBuild is dropped in release builds. */
        @JvmStatic @JvmOverloads
        fun d(message: String?, onlyOnDebugBuild: Boolean = false) {
            // With the default false, the message is logged in every build; with true, it is
            // logged only when BuildConfig.DEBUG is set.
            if (!onlyOnDebugBuild || BuildConfig.DEBUG) log(Log.DEBUG, null, message)
        }

        /**
         * Many of these names are aliases: d, debug and log with a tag all log at DEBUG, i and
         * info log at INFO, w and warn at WARN, and e and error at ERROR.
         */
        @JvmStatic fun d(tag: Any?, message: String?) = log(Log.DEBUG, tag, message)
        @JvmStatic fun i(message: String?) = log(Log.INFO, null, message)
        @JvmStatic fun i(tag: Any?, message: String?) = log(Log.INFO, tag, message)
        @JvmStatic fun w(message: String?) = log(Log.WARN, null, message)
        @JvmStatic fun w(tag: Any?, message: String?) = log(Log.WARN, tag, message)
        @JvmStatic fun e(message: String?) = log(Log.ERROR, null, message)
        @JvmStatic fun e(tag: Any?, message: String?) = log(Log.ERROR, tag, message)
        @JvmStatic fun e(tag: Any?, message: String?, throwable: Throwable?) = log(Log.ERROR, tag, message, throwable)
        @JvmStatic fun verbose(tag: Any?, message: String?) = log(Log.VERBOSE, tag, message)
        @JvmStatic fun debug(message: String?) = log(Log.DEBUG, null, message)
        @JvmStatic fun debug(tag: Any?, message: String?) = log(Log.DEBUG, tag, message)
        @JvmStatic fun info(tag: Any?, message: String?) = log(Log.INFO, tag, message)
        @JvmStatic fun warn(tag: Any?, message: String?) = log(Log.WARN, tag, message)
        @JvmStatic fun error(tag: Any?, message: String?) = log(Log.ERROR, tag, message)
        /**
         * This two-argument log is a public DEBUG alias; it is told apart from the private worker
         * log only by its number of arguments.
         */
        @JvmStatic fun log(tag: Any?, message: String?) = log(Log.DEBUG, tag, message)
        /**
         * These four use the caller as the tag, so debugLog called from MainActivity.onCreate logs
         * under MainActivity#onCreate. If no outside frame is found, the tag is LogUtil. Only
         * logInfo differs, using INFO.
         */
        @JvmStatic fun debugLog(message: String?) = log(Log.DEBUG, caller(), message)
        @JvmStatic fun updateLog(message: String?) = log(Log.DEBUG, caller(), message)
        @JvmStatic fun logDebug(message: String?) = log(Log.DEBUG, caller(), message)
        @JvmStatic fun logInfo(message: String?) = log(Log.INFO, caller(), message)
        /**
         * The message is the throwable's toString, and the throwable is passed along for its stack
         * trace. A null throwable logs an empty message with nothing attached.
         */
        @JvmStatic fun logException(tag: Any?, throwable: Throwable?) = log(Log.ERROR, tag, throwable?.toString(), throwable)
        @JvmStatic fun printStackTrace(tag: Any?, throwable: Throwable?) = log(Log.ERROR, tag, throwable?.toString(), throwable)
        @JvmStatic fun stackTrace(throwable: Throwable?) = log(Log.ERROR, caller(), throwable?.toString(), throwable)

        /** Marks entering and leaving the calling method. */
        @JvmStatic @JvmOverloads
        fun enter(message: String? = null) = log(Log.VERBOSE, caller(), "enter${message?.let { " $it" }.orEmpty()}")

        /**
         * Pairs with enter(): both log at VERBOSE under the caller tag, so enter("load") writes
         * "enter load" and exit() writes "exit".
         */
        @JvmStatic
        fun exit() = log(Log.VERBOSE, caller(), "exit")

        @JvmStatic
        fun separator() = log(Log.VERBOSE, null, "----------------------------------------")

        /** Logcat cuts long lines: a long message goes out in pieces of at most 4000 characters. */
        @JvmStatic
        fun longD(tag: Any?, message: String?) {
            // For example, 9000 characters are logged as pieces of 4000, 4000 and 1000. A null or
            // empty message gives no chunks, so it is replaced by one empty line.
            message.orEmpty().chunked(4000).ifEmpty { listOf("") }.forEach { log(Log.DEBUG, tag, it) }
        }

        @JvmStatic
        fun createCoilLogger(): coil.util.Logger = CoilLogger()

        fun log2(tag: String, msg: String) {
            // Both sizes are in bytes. One is the native heap's allocated size; the other is the
            // Java heap in use, computed as total minus free memory. They are logged at DEBUG
            // before the message.
            val nativeHeapSize = Debug.getNativeHeapAllocatedSize()
            val dalvikHeapSize =
                Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            Timber.tag(tag).d("heap native : $nativeHeapSize dalvik : $dalvikHeapSize msg:$msg")
        }
    }

    class LogTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Calls with a priority of zero or more go on to DebugTree, which writes them to
            // Logcat.
            if (priority >= 0) {
                super.log(priority, tag, message, t)
            }
        }
    }
}
