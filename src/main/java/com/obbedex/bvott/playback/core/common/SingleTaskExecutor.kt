package com.obbedex.bvott.playback.core.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Tasks run one at a time on a single coroutine in the given scope, using the given dispatcher.
 */
public class SingleTaskExecutor(
    private val coroutineScope: CoroutineScope,
    private val exceptionHandler: CoroutineExceptionHandler,
    dispatcher: CoroutineDispatcher
) {
    /**
     * Conflated, so only the newest waiting task is kept and any earlier task not yet started is
     * dropped.
     */
    internal val channel = Channel<suspend () -> Unit>(Channel.CONFLATED)
    private val job = coroutineScope.launch(dispatcher) {
        // Runs queued tasks one at a time; a failing task is reported and does not stop the loop.
        channel.consumeEach { task ->
            try {
                task()
            } catch (e: Throwable) {
                exceptionHandler.handleException(coroutineContext, e)
            }
        }
    }
}
