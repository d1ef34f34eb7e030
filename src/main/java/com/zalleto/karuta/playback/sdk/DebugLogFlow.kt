package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs the upload synchronously and emits the response body as text.
 */
suspend fun FlowCollector<String>.debugLogFlow(apiClient: DebugLogUploader) {
    val response = apiClient.uploadDebugLogApi.getDebugLogPublicKey().execute().body()
    this.emit(response!!.string())
}
