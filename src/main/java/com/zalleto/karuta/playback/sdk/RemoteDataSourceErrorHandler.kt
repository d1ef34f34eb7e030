/*
 * Handles an upstream error by debug-logging its stack trace and emitting an empty environment
 * list, so collectors receive data instead of the exception.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class RemoteDataSourceErrorHandler(private val dataSource: EntryPointHolder) {
    suspend operator fun invoke(collector: FlowCollector<List<EnvironmentInfo>>, error: Throwable) {
        with(dataSource) {
            logger.logDebug("EntryPointRemoteDataSource", error.stackTraceToString())
            collector.emit(emptyList())
        }
    }
}
