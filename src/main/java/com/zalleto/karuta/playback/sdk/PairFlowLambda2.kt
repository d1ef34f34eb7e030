/*
 * Wraps a SongResponse in a one-item flow, paired with false.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

fun PairFlowLambda2(resp: SongResponse): Flow<Pair<SongResponse, Boolean>> = flowOf(resp to false)
