/*
 * Emits a single Boolean telling whether more than an hour has passed since startTime.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ExpiryCheckFlow(
    private val store: PlayerSkipConfig,
    private val startTime: Long
) {

  fun expiryFlow(): Flow<Boolean> = flow {
    val elapsed = System.currentTimeMillis() - startTime
    // 60 * 60 * 1000 is 3,600,000 ms; an elapsed time of exactly one hour still emits false.
    emit(elapsed > 60 * 60 * 1000)
  }
}
