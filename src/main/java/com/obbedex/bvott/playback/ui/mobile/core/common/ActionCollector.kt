/*
 * Adapts a suspend lambda into a FlowCollector, passing each emitted value straight to it and
 * suspending until the lambda returns.
 */
package com.obbedex.bvott.playback.ui.mobile.core.common

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T> (private val action: suspend (value: T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
