/*
 * Emits a single value: 1 when the local data source says the feature should be shown, and null
 * otherwise. The check runs on the IO dispatcher.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

fun PlayerSkipConfig.skipFlow(): Flow<Int?> = flow {
    val showLimitDialog = playerSkipLocalDataSource.shouldShowRepositionalFeature()
    emit(if (showLimitDialog) 1 else null)
}.flowOn(Dispatchers.IO)
