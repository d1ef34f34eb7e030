/*
 * Returns, without suspending, a flow that emits one PlayerSkipConfig built from the use case's
 * skip config and the pair's second value, emitting on the IO dispatcher. When the flow ends,
 * whether normally, by error or by cancellation, it calls the use case with both pair values.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

internal class SkipUseCaseSuspendFunction(
    private val useCase: PlayerSkipFlows
) : Function2<Pair<Long?, Long>, Continuation<Flow<Any?>>, Any> {
    override fun invoke(
        pair: Pair<Long?, Long>,
        continuation: Continuation<Flow<Any?>>
    ): Any {
        val playerSkipConfig = useCase.playerSkipConfig
        val position = pair.second
        return flow {
            emit(PlayerSkipConfig(playerSkipConfig, position))
        }
            .flowOn(Dispatchers.IO)
            .onCompletion {
                useCase.invoke(pair.first, pair.second)
            }
    }

}
