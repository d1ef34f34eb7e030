package com.zalleto.karuta.playback.sdk

public fun logBitmapLoadError(source: BitmapLoader2, error: Throwable) {
    // The logger must be an AsyncLogger, or this cast throws.
    val asyncLogger = source.logger as AsyncLogger
    asyncLogger.dispatch(LoggerInfo(LogLevel.ERROR, "GlideBitmapLoader", "Load Bitmap Error", error))
}
