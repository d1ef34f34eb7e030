/*
 * Runs a StreamDownloadTask on the IO dispatcher, then reports the outcome to the stream's
 * listener while holding the stream's monitor. The stream's flags choose one callback: paused
 * means storage full, started means network error, and otherwise onStart is called. With no
 * listener, nothing is reported.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StreamingRequestJob(private val stream: StreamingRequest, private val args: Array<Any?>) {
    suspend operator fun invoke() {
            withContext(Dispatchers.IO) {
                StreamDownloadTask(stream, args)()
            }.run {
                synchronized(stream) {
                    stream.listener?.run {
                        when {
                            // Checked first, so a stream that is both paused and started reports
                            // only onStorageFull.
                            stream.paused -> {
                                stream.logger.logError(
                                    "KKStreamingRequest",
                                    "no space left on device",
                                    Throwable("no space left on device")
                                )
                                onStorageFull()
                            }
                            stream.started -> {
                                val error = Throwable("network error")
                                stream.logger.logError("KKStreamingRequest", "network error", error)
                                onError(error)
                            }
                            else -> onStart()
                        }
                    }
                }
            }
    }
}
