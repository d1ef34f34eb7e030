package com.obbedex.bvott.playback.ui.mobile.core.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

/**
 * Collection stops when the returned Job or the scope is cancelled.
 */
fun <T> Flow<T>.launchCollect(coroutineScope: CoroutineScope, action: suspend (value: T) -> Unit): Job {
    return coroutineScope.launch { collect(ActionCollector(action)) }
}
