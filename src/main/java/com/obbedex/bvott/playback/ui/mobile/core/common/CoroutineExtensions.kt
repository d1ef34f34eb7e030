package com.obbedex.bvott.playback.ui.mobile.core.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collection stops when the returned Job or the scope is cancelled.
 */
fun <T> Flow<T>.launchCollect(coroutineScope: CoroutineScope, action: suspend (value: T) -> Unit): Job {
    return coroutineScope.launch { collect(ActionCollector(action)) }
}

/**
 * Returns a function that runs [destinationFunction] in [coroutineScope] with the last value it
 * was given, once no new value has come for [waitMs]; a quicker second call replaces the first.
 */
fun <T> debounce(
    waitMs: Long = 300L,
    coroutineScope: CoroutineScope,
    destinationFunction: suspend (T) -> Unit,
): (T) -> Unit {
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(waitMs)
            destinationFunction(param)
        }
    }
}

/**
 * Collects [flow] into [collector] in [coroutineScope]; stops when the Job or the scope is
 * cancelled.
 */
fun <T> launchCollect(flow: Flow<T>, coroutineScope: CoroutineScope, collector: FlowCollector<T>): Job {
    return coroutineScope.launch { flow.collect(collector) }
}
