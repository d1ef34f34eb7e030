/*
 * Forwards a start and end pair to the request's listener while holding the request's lock, and
 * turns a start of -1 into a cancel.
 */
package com.zalleto.karuta.playback.sdk

fun StreamingRequest.progressUpdate(values: Array<out Long>) {
    // Reads a snapshot of the values, and needs at least two entries unless the first is -1.
    val ls = values.copyOf()
    synchronized(this) {
        val listener = this.listener
        listener?.apply {
            // A start of -1 means the server answered without range support
            if (ls[0] == -1L) {
                this@progressUpdate.logger.log(
                    LoggerInfo(LogLevel.WARNING, "Karuta", "range Request Not Supported", null)
                )
                onCancel()
            } else onProgress(ls[0], ls[1])
        }
    }
}
