/*
 * Handles an upload flow's failure by logging the throwable's stack trace and emitting false, so
 * collectors receive a failed result instead of the exception.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class UploadDebugLogErrorHandler(private val useCase: DebugLogService) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, t: Throwable) {
        useCase.logger.error("UploadDebugLogUseCase", t.stackTraceToString())
        collector.emit(false)
    }
}
