/*
 * Calls a JSON video service over HTTPS for batch video lookups, token exchange, video detail,
 * related videos, series info and trailers, returning each decoded body with its HTTP status in
 * Result. Every public call builds a new OkHttp-backed client through getClient, sends one request
 * to the fixed host under the client/v1 prefix with the device ID and user agent headers, decodes
 * the body, and closes the client. Failures are logged under TAG and rethrown unchanged, so
 * callers must handle exceptions themselves. Nothing is kept between calls except the constants.
 */
package com.lanretix.pass.launcher.http.video

import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.SmartpassApiException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.http.userAgent
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class TelasaRequest {

    companion object {
        private const val TAG = "TelasaRequest"
        
        private const val TIMEOUT_SECONDS = 15L
        
        const val ERROR_NETWORK = 1
        const val ERROR_PARAMS = 2
        
        private const val HOST = "player-adaptor.smartpass.ottfs.com"
        
        private const val PATH_COMMON = "client/v1"
        private const val PATH_SERIES = "series"
        private const val PATH_VIDEOS = "videos"
        private const val PATH_RECOMMEND = "recommend"
        private const val PATH_TRAILER = "trailer"
        private const val PATH_BATCH_QUERY = "batch/query"
        private const val PATH_TOKEN_EXCHANGE = "token/exchange"
        
        private const val REQUEST_PARAMETER_SERIES_ID = "series_id"
        private const val REQUEST_PARAMETER_VIDEO_ID = "video_id"
        
        private const val REQUEST_HEADER_X_DEVICE_ID = "X-Device-ID"
    }

    /**
     * 結果を格納するデータクラス
     */
    data class Result<T>(
        val statusCode: HttpStatusCode,
        val model: T
    )

    /** 動画バッチ問い合わせ処理.
     *
     * @param videoIds
     * @param deviceId
     * @return BatchQuery を格納した Result
     */
    suspend fun batchQuery(videoIds: List<Int>, deviceId: String): Result<BatchQuery> {
        try {
            // use closes this per-call client once the block ends, including when an exception is
            // thrown, so no connection pool outlives the call.
            getClient().use { client ->
            val response: HttpResponse = client.request {
                method = HttpMethod.Post
                url {
                    protocol = URLProtocol.HTTPS
                    // The qualifier is needed because inside the url builder a bare host names the
                    // builder's own field, and would just assign it to itself.
                    host = this@TelasaRequest.host
                    path(PATH_COMMON, PATH_BATCH_QUERY)
                }
                headers {
                    // The JSON Content-Type header is what lets ContentNegotiation pick the JSON
                    // serializer for the object passed to setBody.
                    contentType(ContentType.Application.Json)
                    append(REQUEST_HEADER_X_DEVICE_ID, deviceId)
                    userAgent(AppRepository.apiUserAgent)
                }
                // With ids 3 and 7, the body is sent as {"video_ids":[3,7]}.
                setBody(RequestBodyBatchQuery(videoIds))
            }
            // Ktor does not throw on non-2xx statuses by default, so decoding runs whatever the
            // status; an error body that does not fit BatchQuery throws here and reaches the catch
            // below. The body is read before use closes the client.
            return Result(statusCode = response.status, model = response.body<BatchQuery>())
            }
        } catch (e: Exception) {
            // Every exception, cancellation included, is only logged and then rethrown, so the
            // caller sees the original type.
            LogUtil.e(TAG, e.toString())
            throw e
        }
    }

    /** トークン発行処理.
     *
     * @param vtkt String?
     * @param deviceId String
     * @return ExchangeToken を格納した Result
     */
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun getToken(vtkt: String?, deviceId: String): Result<ExchangeToken> {
        try {
            // This check runs before any client is created, so a null vtkt never reaches the
            // network; the exception still passes through the catch below and is logged. After it,
            // vtkt is smart-cast to String.
            if (vtkt == null) {
                throw SmartpassApiException.InvalidRequest(null, "vtkt was null")
            }
            getClient().use { client ->
            val response: HttpResponse = client.request {
                method = HttpMethod.Post
                url {
                    protocol = URLProtocol.HTTPS
                    host = this@TelasaRequest.host
                    path(PATH_COMMON, PATH_TOKEN_EXCHANGE)
                }
                headers {
                    contentType(ContentType.Application.Json)
                    userAgent(AppRepository.apiUserAgent)
                    append(REQUEST_HEADER_X_DEVICE_ID, deviceId)
                }
                setBody(RequestBodyExchange(vtkt))
            }
            return Result(statusCode = response.status, model = response.body<ExchangeToken>())
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.toString())
            throw e
        }
    }
    
    /** 動画詳細取得処理.
     * 
     * @param videoId
     * @param deviceId
     * @return VideoInfo を格納した Result
     */
    suspend fun getVideoDetail(videoId: Int, deviceId: String): Result<VideoInfo> {
        try {
            getClient().use { client ->
            val response = client.get {
                url {
                    protocol = URLProtocol.HTTPS
                    host = this@TelasaRequest.host
                    path(PATH_COMMON, PATH_VIDEOS, videoId.toString())
                }
                headers {
                    contentType(ContentType.Application.Json)
                    append(REQUEST_HEADER_X_DEVICE_ID, deviceId)
                    userAgent(AppRepository.apiUserAgent)
                }
                parameter(REQUEST_PARAMETER_VIDEO_ID, videoId)
            }
            return Result(statusCode = response.status, model = response.body<VideoInfo>())
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.toString())
            throw e
        }
    }

    /** 関連動画情報取得処理.
     *
     * @param videoId
     * @param deviceId
     * @return VideoRelated を格納した Result
     */
    suspend fun getVideoRelated(videoId: Int, deviceId: String): Result<VideoRelated> {
        try {
            getClient().use { client ->
            val response = client.get {
                url {
                    protocol = URLProtocol.HTTPS
                    host = this@TelasaRequest.host
                    // For videoId 42 this gives client/v1/videos/42/recommend?video_id=42.
                    path(PATH_COMMON, PATH_VIDEOS, videoId.toString(), PATH_RECOMMEND)
                }
                headers {
                    contentType(ContentType.Application.Json)
                    append(REQUEST_HEADER_X_DEVICE_ID, deviceId)
                    userAgent(AppRepository.apiUserAgent)
                }
                parameter(REQUEST_PARAMETER_VIDEO_ID, videoId)
            }
            return Result(statusCode = response.status, model = response.body<VideoRelated>())
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.toString())
            throw e
        }
    }

    /** 動画情報取得処理.
     *
     * @param seriesId
     * @param deviceId
     * @return VideoInfo を格納した Result
     */
    suspend fun getVideoSeries(seriesId: Int, deviceId: String): Result<VideoInfo> {
        try {
            getClient().use { client ->
            val response = client.get {
                url {
                    protocol = URLProtocol.HTTPS
                    host = this@TelasaRequest.host
                    // For seriesId 5 this gives client/v1/series/5?series_id=5, decoded into the
                    // same VideoInfo type as getVideoDetail.
                    path(PATH_COMMON, PATH_SERIES, seriesId.toString())
                }
                headers {
                    contentType(ContentType.Application.Json)
                    append(REQUEST_HEADER_X_DEVICE_ID, deviceId)
                    userAgent(AppRepository.apiUserAgent)
                }
                parameter(REQUEST_PARAMETER_SERIES_ID, seriesId)
            }
            return Result(statusCode = response.status, model = response.body<VideoInfo>())
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.toString())
            throw e
        }
    }
    
    /** trailer情報取得処理.
     *
     * @param videoId
     * @param deviceId
     * @return VideoTrailer を格納した Result
     */
    suspend fun getVideoTrailer(videoId: Int, deviceId: String): Result<VideoTrailer> {
        try {
            getClient().use { client ->
            val response = client.get {
                url {
                    protocol = URLProtocol.HTTPS
                    host = this@TelasaRequest.host
                    // For videoId 42 this gives client/v1/videos/42/trailer?video_id=42.
                    path(PATH_COMMON, PATH_VIDEOS, videoId.toString(), PATH_TRAILER)
                }
                headers {
                    contentType(ContentType.Application.Json)
                    append(REQUEST_HEADER_X_DEVICE_ID, deviceId)
                    userAgent(AppRepository.apiUserAgent)
                }
                parameter(REQUEST_PARAMETER_VIDEO_ID, videoId)
            }
            return Result(statusCode = response.status, model = response.body<VideoTrailer>())
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.toString())
            throw e
        }
    }

    /** HTTP 通信 Client を生成.
     *
     */
    private fun getClient(): HttpClient {
        // A new client is built on each call, so changes to the smartpass.api.base_url property
        // take effect on the next request.
        return HttpClient(OkHttp) {
            install(ContentNegotiation) {
                json(
                    json = Json {
                        // Response fields that the model classes do not declare are skipped
                        // instead of failing decoding; a missing field the model requires still
                        // throws.
                        ignoreUnknownKeys = true
                    },
                    contentType = ContentType.Application.Json
                )
            }
            engine {
                config {
                    // Both settings are applied to the OkHttp builder that the engine then uses
                    // for the request.
                    addTimeouts()
                    addBaseUrlSetting()
                }
            }
        }
    }

    // OkHttp のタイムアウトを TIMEOUT_SECONDS 秒に設定
    private fun OkHttpClient.Builder.addTimeouts() {
        connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    /**
     * Every request reads the host through this getter; the interceptor from addBaseUrlSetting can
     * still replace it at send time.
     */
    private val host: String
        get() = HOST

    // The system property smartpass.api.base_url (the app's setting that points every server at
    // one stand-in server) sends these requests to its scheme, host and port instead.
    private fun OkHttpClient.Builder.addBaseUrlSetting() {
        // If the property is unset or does not parse as an HTTP or HTTPS URL, no interceptor is
        // added and requests go to HOST. A base URL without an explicit port yields the scheme's
        // default, 80 or 443.
        val base = System.getProperty("smartpass.api.base_url")?.toHttpUrlOrNull() ?: return
        addInterceptor { chain ->
            val request = chain.request()
            // Only the scheme, host and port are swapped, so the path, the query and the headers
            // set in the request builders are kept as they are.
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    /** 動画バッチ問い合わせ送信パラメータ */
    @Serializable
    data class RequestBodyBatchQuery(
        @SerialName("video_ids") val videoIds: List<Int>
    )

    /** トークン発行リクエスト送信パラメータ */
    @Serializable
    data class RequestBodyExchange(val token: String)
    
}
