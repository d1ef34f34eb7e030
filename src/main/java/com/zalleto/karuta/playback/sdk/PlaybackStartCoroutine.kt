package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

suspend fun EventDispatcher.playbackStartCoroutine() {
    // This is a single-value flow. The stored member number goes to UserPropertiesCollector, with
    // MsnoErrorHandler as the catch handler.
    flowOf(authenticationLocalDataSource.localData.msno)
        .catch { MsnoErrorHandler(this@playbackStartCoroutine).invoke(this, it) }
        .collect(UserPropertiesCollector(this))
}
