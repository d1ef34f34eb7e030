package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block of AsyncLogger.dispatch: hands one entry to the logger's interceptor chain.
 */
class LoggerDispatchLambda(
    private val logger: AsyncLogger,
    private val loggerInfo: LoggerInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        logger.logQueue.runChain(listOf(loggerInfo))
    }
}
