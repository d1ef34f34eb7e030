/*
 * Suspends while emitting null to the owner collector when invoked.
 */
package com.zalleto.karuta.playback.sdk

class EmitContinuation2(private val owner: UnitFlowCollector) {
    suspend operator fun invoke() {
        owner.emit(null)
    }
}
