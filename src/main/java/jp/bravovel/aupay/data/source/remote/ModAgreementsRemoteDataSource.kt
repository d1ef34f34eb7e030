/*
 * Sends the agreement-change request to the remote API on the IO dispatcher and turns the HTTP
 * reply into a Result. modAgreements merges default parameters, the encoded request fields and the
 * update-agreement entries into one map, then hands it to sendRequest. sendRequest reads the API
 * status value, maps each known status to a success or error, and retries once with a fresh
 * request hash when the server rejects the hash.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.ModAgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.ModAgreementsApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.ModAgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap
import okhttp3.OkHttpClient
import timber.log.Timber

class ModAgreementsRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val modAgreementsApi: ModAgreementsApi,
) : ModAgreementsDataSource {
    override suspend fun cancel() {
        // Cancels every queued and running call of this OkHttpClient, including calls made by
        // other sources that share the client.
        okHttpClient.dispatcher.cancelAll()
    }

    @ExperimentalSerializationApi
    override suspend fun modAgreements(requestParameter: RequestParameter): Result<ModAgreementsModel> =
        withContext(Dispatchers.IO) {
            // The request fields are added after the defaults, and the update-agreement entries
            // after those, so on a duplicate key the later value wins. A RequestParameter that is
            // not a ModAgreementsRequest throws ClassCastException here, outside the runCatching
            // in sendRequest.
            val data = ApiHelper.defaultRequestParams.apply {
                this.putAll(Properties.encodeToMap(requestParameter as ModAgreementsRequest) as MutableMap<String, String>)
                this.putAll(requestParameter.mapToUpdateAgreements())
            }
            sendRequest(data)
        }

    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false,
    ): Result<ModAgreementsModel> = runCatching {
        val authorization = ApiHelper.userAgent
        val response = modAgreementsApi.modAgreements(authorization, requestParameter)
        if (response.isSuccessful.not()) {
            // Non-2xx replies stop here, before any status value is read.
            return Result.Error(Exception("HTTP status code: ${response.code()}"))
        }
        val status = ApiHelper.getApiStatus(response)
        Timber.d("x-api-status is $status")
        when (status) {
            SwallowStatusCode.SUCCESS.code -> {
                Timber.d("正常")
                // A missing body, or a body whose toModel gives null, is reported as an error
                // rather than as success.
                response.body()?.toModel()?.let {
                    return Result.Success(it)
                } ?: return Result.Error(Exception("response data null"))
            }
            SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                Timber.d("日付不正")
                // At most two requests are made. If the first gets this status, the hash is
                // rebuilt from the response date and resent with reSend true. A second rejection
                // returns "invalid date".
                return if (reSend) {
                    Timber.d("日付不正(2回目)")
                    Result.Error(Exception("invalid date"))
                } else {
                    Timber.d("再送信")
                    requestParameter["requestHash"] = ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                    sendRequest(requestParameter, true)
                }
            }

            SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                Timber.d("VTKTエラー(トークンが空の場合)")
                return Result.Error(Exception("AuthToken is InValid"))
            }
            else -> {
                // Token statuses other than the empty-token code get the same error message. All
                // remaining statuses report the status value.
                if (ApiHelper.isInvalidTokenSet(status)) {
                    Timber.d("VTKTエラー(トークン不正の場合)")
                    return Result.Error(Exception("AuthToken is InValid"))
                }
                return Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
            }
        }
    }.getOrElse {
        Result.Error(it)
    }
}
