/*
 * Adapts the Retrofit client's raw responses into domain results. Each public call sends the vtkt
 * value and a request body through PontaChatApiClient, then passes the Response to handleResponse.
 * handleResponse runs a per-call block on 2xx and throws a SmartpassApiException for every other
 * status. For 4xx and 500, the error body is decoded with the injected Json so its code and
 * message travel on the exception.
 */
package com.lanretix.smartpass.api.ai

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.AgentRecommendationsMapper
import com.lanretix.smartpass.api.mapper.PontaChatMapper
import com.lanretix.smartpass.api.request.PostAgentRecommendationsBody
import com.lanretix.smartpass.api.request.PostPontaChatBody
import com.lanretix.smartpass.api.request.PostUserInterestsBody
import com.lanretix.smartpass.api.response.PontaChatErrorResponse
import com.lanretix.smartpass.core.model.PontaChatData
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Ponta Chat AI API実装クラス
 *
 * ## エラーハンドリング
 * - HTTP 4xx: SmartpassApiException.InvalidRequest を throw
 * - HTTP 500: SmartpassApiException.InvalidResponse を throw
 * - HTTP 502/503/504: SmartpassApiException.InvalidStatus を throw
 * - その他: SmartpassApiException.Unknown を throw
 */
internal class DefaultPontaChatApi(
    private val json: Json,
    private val apiClient: PontaChatApiClient,
) : PontaChatApi {

    /**
     * Reads the error body and decodes it as PontaChatErrorResponse, returning its error field. A
     * null response or null error body yields null, so the exception fields built from it are then
     * null.
     */
    private fun parseErrorResponse(response: Response<*>?): PontaChatErrorResponse.ErrorResponse? {
        response?.errorBody()?.string()?.let { body ->
            return json.decodeFromString<PontaChatErrorResponse>(body).error
        }
        return null
    }

    /**
     * A 2xx reply with no body returns PontaChatData.Empty instead of failing, so callers see the
     * same value for an empty mapping and a missing body.
     */
    override suspend fun postPontaChat(vtkt: String, userQuery: String): PontaChatData =
        apiClient.pontaChat(
            vtkt = vtkt,
            body = PostPontaChatBody(userQuery = userQuery)
        ).handleResponse { _, response ->
            response?.let(PontaChatMapper) ?: PontaChatData.Empty
        }

    /**
     * Same flow as postPontaChat, but it calls the recommendations endpoint with contextKeyword
     * and maps the body through AgentRecommendationsMapper.
     */
    override suspend fun postAgentRecommendations(vtkt: String, contextKeyword: String): PontaChatData =
        apiClient.agentRecommendations(
            vtkt = vtkt,
            body = PostAgentRecommendationsBody(contextKeyword = contextKeyword)
        ).handleResponse { _, response ->
            response?.let(AgentRecommendationsMapper) ?: PontaChatData.Empty
        }

    /**
     * A missing body counts as false.
     */
    override suspend fun getUserStatus(vtkt: String): Boolean =
        apiClient.userStatus(vtkt)
            .handleResponse { _, userStatusResponse -> userStatusResponse?.isFirstLaunch == true }

    /**
     * Wraps the single answer in Answers and discards the result, so success is signalled only by
     * returning without an exception.
     */
    override suspend fun postUserInterests(vtkt: String, questionVersion: String, answer1: String) {
        apiClient.userInterests(
            vtkt = vtkt,
            body = PostUserInterestsBody(
                questionVersion = questionVersion,
                answers = PostUserInterestsBody.Answers(answer1)
            )
        ).handleResponse { _, _ -> Unit }
    }

    /**
     * The 2xx range is checked first and hands the code and body() to block; only non-2xx codes
     * reach the error branches. For example, 404 falls in 400..499, 503 gets a fixed message, and
     * 501 or 302 fall through to Unknown with the code as its text.
     */
    private fun <T, R> Response<T>.handleResponse(block: (code: Int, responseBody: T?) -> R): R {
        val code = code()
        if (code in 200..299) return block(code, body())

        if (code in 400..499) {
            val errorResponse = parseErrorResponse(this)
            // The error code and message come from the decoded error body.
            throw SmartpassApiException.InvalidRequest(
                e = null,
                url = errorResponse?.code,
                requestBody = errorResponse?.message,
                statusCode = code,
            )
        }

        // Only exactly 500 is treated as an invalid response; other 5xx codes fall through to the
        // checks below.
        if (code == 500) {
            val errorResponse = parseErrorResponse(this)
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException(),
                url = errorResponse?.code,
                body = errorResponse?.message,
                statusCode = code,
            )
        }

        // Gateway-style codes carry a fixed Japanese message and skip parsing the error body.
        if (code == 502) throw SmartpassApiException.InvalidStatus(code, "メンテナンスモード")
        if (code == 503) throw SmartpassApiException.InvalidStatus(code, "サービス利用不可")
        if (code == 504) throw SmartpassApiException.InvalidStatus(code, "タイムアウト")

        throw SmartpassApiException.Unknown(IllegalStateException(code.toString()))
    }
}
