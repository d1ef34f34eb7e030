package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

suspend fun PlaybackStarter.playbackStartCoroutine() {
    // This is a single-value flow. The stored ticket goes to UserPropertiesCollector, with
    // StartErrorHandler as the catch handler.
    flowOf(authDataSource.store.getTicket())
        .catch(StartErrorHandler(this, null))
        .collect(UserPropertiesCollector(this))
}
