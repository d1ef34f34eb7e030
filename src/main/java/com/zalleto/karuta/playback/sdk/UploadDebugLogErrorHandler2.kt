/*
 * Handles a failed debug-log upload by logging the full stack trace and then emitting false, so
 * collectors see a failure value rather than an exception.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class UploadDebugLogErrorHandler2(
    private val owner: DebugLogService,
) {

    suspend fun handle(collector: FlowCollector<Boolean>, error: Throwable) {
        val errorMessage = "uploadDebugLogs -> ${error.stackTraceToString()}"
        owner.logger.error("UploadDebugLogUseCase", errorMessage)
        collector.emit(false)
    }
}
