/*
 * Fetches the gacha animation. Fields encoded from a GetGachaAnimationRequest are merged over
 * fresh default parameters on the IO dispatcher. sendSwallowRequest posts them via
 * GetGachaAnimationApi and maps an S0000 body to GetGachaAnimationModel.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.GetGachaAnimationModel
import jp.bravovel.aupay.data.source.GetGachaAnimationDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.GetGachaAnimationApi
import jp.bravovel.aupay.data.source.remote.api.request.GetGachaAnimationRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class GetGachaAnimationRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: GetGachaAnimationApi,
) : GetGachaAnimationDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    @ExperimentalSerializationApi
    override suspend fun getGachaAnimation(requestParameter: RequestParameter): Result<GetGachaAnimationModel> =
        withContext(Dispatchers.IO) {
            // Request fields are added after the defaults, so a matching key replaces the default.
            @Suppress("UNCHECKED_CAST")
            val data = ApiHelper.defaultRequestParams.apply {
                putAll(Properties.encodeToMap(requestParameter as GetGachaAnimationRequest) as Map<String, String>)
            }
            // On E1003, sendSwallowRequest rewrites only requestHash in this map and posts once
            // more. The new hash comes from the response Date header as yyyyMMddHHmmss Tokyo time,
            // or from now when that header is absent. requestDate keeps its first value, and a
            // second E1003 yields the error "invalid date".
            sendSwallowRequest(data, api::getGachaAnimation) { it.toModel() }
        }
}
