/*
 * Sends the seven charge request. Fields from a SevenChargeRequest overlay fresh default
 * parameters on the IO dispatcher. sendSwallowRequest then posts them via SevenChargeApi and maps
 * an S0000 body to SevenChargeModel.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.SevenChargeDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.SevenChargeApi
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class SevenChargeRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: SevenChargeApi,
) : SevenChargeDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    @ExperimentalSerializationApi
    override suspend fun sevenCharge(requestParameter: RequestParameter): Result<SevenChargeModel> =
        withContext(Dispatchers.IO) {
            // Request fields are added after the defaults, so a matching key replaces the default.
            @Suppress("UNCHECKED_CAST")
            val data = ApiHelper.defaultRequestParams.apply {
                putAll(Properties.encodeToMap(requestParameter as SevenChargeRequest) as Map<String, String>)
            }
            // A non-2xx answer returns before the status header is read. An S0000 answer with no
            // body gives the error "response data null". A refused token gives
            // MESSAGE_INVALID_TOKEN, which ApiHelper.shouldLogoutForApiStatus reads as a need to
            // sign in again.
            sendSwallowRequest(data, api::sevenCharge) { it.toModel() }
        }
}
