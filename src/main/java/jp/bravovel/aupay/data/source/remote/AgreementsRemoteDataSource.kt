/*
 * Sends the agreements request. On the IO dispatcher it lays the fields encoded from an
 * AgreementsRequest over a fresh map of default form parameters. sendSwallowRequest then posts the
 * map through AgreementsApi, resends once with a server-date hash on E1003, and maps an S0000 body
 * to AgreementsModel.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.AgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.AgreementsApi
import jp.bravovel.aupay.data.source.remote.api.request.AgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class AgreementsRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val api: AgreementsApi,
) : AgreementsDataSource {
    override suspend fun cancel() {
        // Cancels every call on this client's dispatcher, not only this API's.
        okHttpClient.dispatcher.cancelAll()
    }

    @ExperimentalSerializationApi
    override suspend fun agreements(requestParameter: RequestParameter): Result<AgreementsModel> =
        withContext(Dispatchers.IO) {
            // Request fields are added after the defaults, so a matching key replaces the default.
            @Suppress("UNCHECKED_CAST")
            val data = ApiHelper.defaultRequestParams.apply {
                // The cast throws ClassCastException for any other RequestParameter type. It runs
                // before sendSwallowRequest's runCatching, so that exception leaves this method
                // instead of becoming a Result.Error.
                putAll(Properties.encodeToMap(requestParameter as AgreementsRequest) as Map<String, String>)
            }
            sendSwallowRequest(data, api::agreements) { it.toModel() }
        }
}
