package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import retrofit2.Response
import timber.log.Timber

/** The start of the error message of a call that got a non-2xx HTTP response. */
internal const val HTTP_STATUS_ERROR_PREFIX = "HTTP status code: "

/**
 * Posts a payment API request and reads its X-API-STATUS: the model on SUCCESS; one resend with a
 * request hash made from the server's date when the hash was refused; an error whose message is
 * [ApiHelper.MESSAGE_INVALID_TOKEN] for a refused token, or "X-API-STATUS: <status>" otherwise.
 * Thrown exceptions (network failures) come back as errors too.
 */
internal suspend fun <R, M> sendSwallowRequest(
    requestParameter: MutableMap<String, String>,
    call: suspend (String, Map<String, String>) -> Response<R>,
    reSend: Boolean = false,
    toModel: (R) -> M,
): Result<M> = runCatching {
    val response = call(ApiHelper.userAgent, requestParameter)
    if (!response.isSuccessful) {
        return Result.Error(Exception("$HTTP_STATUS_ERROR_PREFIX${response.code()}"))
    }
    val status = ApiHelper.getApiStatus(response)
    Timber.d("x-api-status is $status")
    when {
        status == SwallowStatusCode.SUCCESS.code ->
            response.body()?.let { Result.Success(toModel(it)) } ?: Result.Error(Exception("response data null"))
        status == SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code ->
            if (reSend) {
                Result.Error(Exception("invalid date"))
            } else {
                requestParameter["requestHash"] = ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                sendSwallowRequest(requestParameter, call, true, toModel)
            }
        status == SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code || ApiHelper.isInvalidTokenSet(status) ->
            Result.Error(Exception(ApiHelper.MESSAGE_INVALID_TOKEN))
        else -> Result.Error(Exception("X-API-STATUS: $status"))
    }
}.getOrElse {
    Result.Error(it)
}
