package com.zalleto.karuta.playback.sdk

import android.util.Log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class KarutaLogger : KoinComponent {
    /**
     * Injected lazily, so Koin must be started before the first log call.
     */
    val loggerLazy: Lazy<SdkLogger> = inject()

    fun getStackTraceText(e: Exception): String {
        // Resolves the logger before formatting the stack trace.
        loggerLazy.value
        return Log.getStackTraceString(e)
    }

    /**
     * Every method casts to AsyncLogger; any other SdkLogger binding throws ClassCastException.
     */
    fun logKaruta(message:String) {
        (loggerLazy.value as AsyncLogger).info("Karuta",message)
    }

    fun logInfo(module:String,message: String) {
        (loggerLazy.value as AsyncLogger).debug(module,message)
    }

    /**
     * Only this method passes a throwable, which may be null.
     */
    fun logError(module:String,message: String,e: Throwable?) {
        (loggerLazy.value as AsyncLogger).submit(LoggerInfo(LogLevel.ERROR,module,message,e))
    }

    fun logDebug(module:String,message: String) {
        (loggerLazy.value as AsyncLogger).error(module,message)
    }

    fun logWarning(module:String,message: String) {
        (loggerLazy.value as AsyncLogger).info(module,message)
    }
}
