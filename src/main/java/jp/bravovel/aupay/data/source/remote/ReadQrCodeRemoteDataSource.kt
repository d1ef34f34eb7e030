/*
 * Reads a QR code through the API. On the IO dispatcher the ReadQrCodeRequest is encoded to form
 * fields and merged over fresh default parameters. sendSwallowRequest posts them via ReadQrCodeApi
 * and maps an S0000 body to ReadQrCodeModel.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.ReadQrCodeApi
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class ReadQrCodeRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: ReadQrCodeApi,
) : ReadQrCodeDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    /**
     * Properties.encodeToMap is experimental kotlinx.serialization API, which is what this opt-in
     * marker covers.
     */
    @ExperimentalSerializationApi
    override suspend fun readQrCode(requestParameter: RequestParameter): Result<ReadQrCodeModel> =
        withContext(Dispatchers.IO) {
            // Request fields are added after the defaults, so a matching key replaces the default.
            @Suppress("UNCHECKED_CAST")
            val data = ApiHelper.defaultRequestParams.apply {
                // Example: a request that encodes to one new key gives a map of the six default
                // keys plus that key, or just six keys if it matches a default.
                putAll(Properties.encodeToMap(requestParameter as ReadQrCodeRequest) as Map<String, String>)
            }
            sendSwallowRequest(data, api::readQrCode) { it.toModel() }
        }
}
