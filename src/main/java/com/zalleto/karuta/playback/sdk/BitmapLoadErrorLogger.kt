/*
 * Dispatches an ERROR entry carrying the throwable to source's logger.
 */
package com.zalleto.karuta.playback.sdk

public fun logBitmapLoadError(source: BitmapLoader2, error: Throwable) {
    source.logger.dispatch(LoggerInfo(LogLevel.ERROR, "GlideBitmapLoader", "Load Bitmap Error", error))
}
