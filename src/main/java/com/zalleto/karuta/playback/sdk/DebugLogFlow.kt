/*
 * Fetches the debug log public key with a blocking execute() and emits the body as a string. When
 * there is no body, it closes the error body and throws IOException with the HTTP code.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

suspend fun FlowCollector<String>.debugLogFlow(apiClient: DebugLogUploader) {
    val result = apiClient.uploadDebugLogApi.getDebugLogPublicKey().execute()
    val response = result.body()
    if (response == null) {
        result.errorBody()?.close()
        throw IOException("Debug log request failed with HTTP ${result.code()}")
    }
    this.emit(response.string())
}
