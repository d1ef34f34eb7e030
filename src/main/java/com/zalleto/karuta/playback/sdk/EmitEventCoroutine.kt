/*
 * Suspending call object that emits its one stored event into the repository's skipEvents flow.
 */
package com.zalleto.karuta.playback.sdk

internal
class EmitEventCoroutine(
    private val repository: PlayerSkipFlows,
    private val event: PlayerDetailEvent
) {
    suspend operator fun invoke() { repository.skipEvents.emit(event) }
}
