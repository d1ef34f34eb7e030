/*
 * Sends a QR payment request to the remote API on the IO dispatcher and returns the parsed reply
 * as a Result. qrPay puts the encoded request fields into the default parameter map, and
 * sendRequest sends it. sendRequest maps the returned API status to success or error, and resends
 * once with a new request hash when the hash is refused.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.QrPayDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.QrPayApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap
import okhttp3.OkHttpClient
import timber.log.Timber

class QrPayRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val qrPayApi: QrPayApi,
) : QrPayDataSource {
    override suspend fun cancel() {
        // Cancels all calls on this OkHttpClient dispatcher, not only QR payment calls.
        okHttpClient.dispatcher.cancelAll()
    }

    @ExperimentalSerializationApi
    override suspend fun qrPay(requestParameter: RequestParameter): Result<QrPayModel> =
        withContext(Dispatchers.IO) {
            // Request fields are added after the defaults, so they replace default entries with
            // the same key. Passing another RequestParameter type throws ClassCastException to the
            // caller, because this cast is not inside runCatching.
            val data = ApiHelper.defaultRequestParams.apply {
                this.putAll(Properties.encodeToMap(requestParameter as QrPayRequest) as MutableMap<String, String>)
            }
            sendRequest(data)
        }

    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false,
    ): Result<QrPayModel> = runCatching {
        val authorization = ApiHelper.userAgent
        val response = qrPayApi.qrPay(authorization, requestParameter)
        if (response.isSuccessful.not()) {
            return Result.Error(Exception("HTTP status code: ${response.code()}"))
        }
        val status = ApiHelper.getApiStatus(response)
        Timber.d("x-api-status is $status")
        when (status) {
            SwallowStatusCode.SUCCESS.code -> {
                Timber.d("正常")
                // Success needs both a body and a non-null model. Otherwise an error is returned.
                response.body()?.toModel()?.let {
                    return Result.Success(it)
                } ?: return Result.Error(Exception("response data null"))
            }
            SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                Timber.d("日付不正")
                // The reSend flag limits this to a single resend. The first rejection replaces
                // requestHash using the server's response date and recurses, and a second
                // rejection gives "invalid date".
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
                // An invalid-token status gives the same error as an empty token. Any other status
                // is returned as an error carrying its value.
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
