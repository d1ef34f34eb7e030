/*
 * Emits the result of one TimedFetchBlock for the key; withTimeout cancels it after 60 seconds.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout

internal fun timedFetchCollector(apiService: BitmapLoader2, key: String?): Flow<Any?> = flow {
    emit(withTimeout(60000L, TimedFetchBlock(apiService, key, null)))
}
