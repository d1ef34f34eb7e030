/*
 * Adapts a suspend function into a FlowCollector, calling it once for each emitted value.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class SuspendFunctionCollector(private val function: suspend (Any?) -> Unit) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        function(value)
    }
}
