/*
 * Fetches an upsell JSON document in a background coroutine that the caller does not wait for, and
 * stores the decoded body in app preferences, or clears the stored value when the request fails or
 * returns any status other than 200. Each call builds a new Ktor client on the OkHttp engine
 * through a chain of small configuration helpers. These set up JSON content negotiation that
 * ignores unknown keys, plus connect and read timeouts. The client is closed in finally before the
 * clearing step runs.
 */
package com.lanretix.pass.launcher.http.video

import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.preferences.AppPreferences

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.headers
import io.ktor.http.userAgent
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class DefaultTelasaUpsellRepository @Inject constructor(
    private val appPrefs: AppPreferences
) : TelasaUpsellRepository {
    companion object {
        const val TAG = "DefaultTelasaUpsellRepository"
        const val URL = "https://cdn.api.example/prd/video/upsell.json"
        /**
         * Used for both the connect timeout and OkHttp's per-read timeout, so neither limit bounds
         * the whole request.
         */
        const val TIMEOUT_SECONDS = 15L
    }

    private fun getClient(): HttpClient {
        return HttpClient(OkHttp) {
            configureHttpClient(this)
        }
    }

    private fun configureHttpClient(config: HttpClientConfig<OkHttpConfig>) = with(config) {
        install(ContentNegotiation) {
            configureContentNegotiation(this)
        }
        engine {
            configureOkHttpEngine(this)
        }
    }

    private fun configureContentNegotiation(config: ContentNegotiationConfig) {
        config.json(
            Json {
                configureJson(this)
            }
        )
    }

    private fun configureJson(builder: JsonBuilder) = with(builder) {
        // Lets the response carry fields the target type does not declare; without it such a body
        // would throw on decode and end in the clear path.
        ignoreUnknownKeys = true
    }

    private fun configureOkHttpEngine(config: OkHttpConfig) {
        config.config {
            configureOkHttpBuilder(this)
        }
    }

    private fun configureOkHttpBuilder(builder: OkHttpClient.Builder) = with(builder) {
        connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    // Sets content type and user agent on the request itself; the built Headers are not used
    private fun applyRequestHeaders(builder: HttpRequestBuilder, headers: HeadersBuilder) {
        builder.contentType(ContentType.Application.Json)
        builder.userAgent(AppRepository.apiUserAgent)
    }

    override fun getTelasaUpsell() {
        //バックグラウンドですればよい処理なので await で待たないようにする
        CoroutineScope(Dispatchers.IO).launch {
            // Declared outside try so finally can close it; it stays null if getClient itself
            // throws.
            var client: HttpClient? = null
            try {
                client = getClient()
                val response = client.get {
                    url(URL)
                    headers {
                        applyRequestHeaders(this@get, this@headers)
                    }
                }

                // Only 200 counts as success; a 204 or 304 falls through to clearTelasaUpsell just
                // like an error.
                if (response.status == HttpStatusCode.OK) {
                    // The body type is inferred from the parameter of saveTelasaUpsell; a decode
                    // failure throws into the catch below.
                    appPrefs.saveTelasaUpsell(response.body())
                    // Skips the clear step, but finally still closes the client first.
                    return@launch
                }
            } catch (ex: Exception) {
                // Logged at info level and swallowed, so execution continues to the clear step.
                LogUtil.i(TAG, ex.toString())
            } finally {
                client?.close()
            }
            // Reached on a non-200 status or after any caught Exception.
            appPrefs.clearTelasaUpsell()
        }
    }
}
