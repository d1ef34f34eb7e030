/*
 * Error fallback for a string flow that logs the failure at ERROR level, throwable included, then
 * emits an empty string downstream.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class MsnoErrorHandler(private val logger: EventDispatcher) {
    suspend operator fun invoke(collector: FlowCollector<String>, error: Throwable) {
        logger.logger.log(LoggerInfo(LogLevel.ERROR, "DataTrackerManager", "Get Encrypted MSNO Error", error))
        collector.emit("")
    }
}
