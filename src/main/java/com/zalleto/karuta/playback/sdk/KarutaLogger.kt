package com.zalleto.karuta.playback.sdk

import android.util.Log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The SDK's logger: every call becomes a LoggerInfo that AsyncLogger runs through its
 * interceptor chain (the print interceptor and the debug log writer).
 */
class KarutaLogger : KoinComponent {
    /**
     * Injected lazily, so Koin must be started before the first log call.
     */
    val loggerLazy: Lazy<PlayerStateObserver> = inject()

    private val asyncLogger: AsyncLogger
        get() = loggerLazy.value as AsyncLogger

    fun getStackTraceText(e: Throwable): String {
        return Log.getStackTraceString(e)
    }

    fun logKaruta(message: String) {
        asyncLogger.info("Karuta", message)
    }

    /**
     * Passes an entry built by the caller through unchanged.
     */
    fun log(info: LoggerInfo) {
        asyncLogger.dispatch(info)
    }

    fun dispatch(info: LoggerInfo) = log(info)

    fun log(module: String, message: String) = logInfo(module, message)

    fun logVerbose(module: String, message: String) {
        log(LoggerInfo(LogLevel.VERBOSE, module, message, null))
    }

    fun logDebug(module: String, message: String) {
        asyncLogger.debug(module, message)
    }

    fun logInfo(module: String, message: String) {
        asyncLogger.info(module, message)
    }

    fun logWarning(module: String, message: String) {
        log(LoggerInfo(LogLevel.WARNING, module, message, null))
    }

    /**
     * Only the error level carries a throwable, which may be null.
     */
    fun logError(module: String, message: String?, e: Throwable? = null) {
        asyncLogger.submit(LoggerInfo(LogLevel.ERROR, module, message, e))
    }

    fun debug(tag: String, message: String) = logDebug(tag, message)

    fun info(tag: String, message: String) = logInfo(tag, message)

    fun warning(tag: String, message: String) = logWarning(tag, message)

    fun error(tag: String, message: String?) = logError(tag, message, null)

    fun i(tag: String, message: String) = logInfo(tag, message)

    fun e(tag: String, message: String) = logError(tag, message, null)
}
