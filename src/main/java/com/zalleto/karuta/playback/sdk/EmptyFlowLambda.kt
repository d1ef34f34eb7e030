package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Ignores its Unit argument and returns a flow that emits one null, then completes.
 */
internal fun EmptyFlowLambda(unit: Unit): Flow<Nothing?> {
    return flowOf(null)
}
