package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow], handing each value to [action].
 */
internal class FlowCollectCoroutine<T>(val flow: Flow<T>, val action: suspend (T) -> Unit) {

  /**
   * Suspends until flow completes. An exception from flow or action ends collection and propagates
   * to the caller.
   */
  suspend fun collectFlow() {
    @Suppress("UNCHECKED_CAST")
    flow.collect(SuspendFunctionCollector(action as suspend (Any?) -> Unit))
  }
}
