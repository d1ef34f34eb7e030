/*
 * Runs FlowCollectCoroutine on the given flow and block, but only while the owner's lifecycle is
 * at least STARTED.
 */
package com.zalleto.karuta.playback.sdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class LifecycleFlowCollector(
    val owner: LifecycleOwner,
    val flow: Flow<Any?>,
    val block: suspend (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(boundScope: CoroutineScope) {
        // repeatOnLifecycle cancels the inner block when the lifecycle drops below STARTED and
        // restarts it on each return to STARTED. It suspends until the lifecycle is destroyed.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FlowCollectCoroutine(flow, block).collectFlow()
        }
    }
}
