package com.lanretix.smartpass.api.redirect

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.MiniAppRedirect
import com.lanretix.smartpass.core.model.MiniAppRedirectRequestInfo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Requests whose answer is a redirect that must not be followed: the Location of the 3xx answer
 * is the result.
 */
class UnfollowRedirectsApi @Inject constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    /**
     * The Location that [url] redirects to, as the server wrote it (it may be a path), or null
     * when the answer is no redirect.
     */
    suspend fun checkRedirectUrl(url: String): String? = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (response.isRedirect) response.header("Location") else null
        }
    }

    /**
     * Asks the mini-app redirect API ([MiniAppRedirectRequestInfo.url]) where the mini app of
     * [MiniAppRedirectRequestInfo.service] opens. An answer other than a redirect is an
     * [SmartpassApiException.InvalidStatus] with its code.
     */
    suspend fun resolveMiniAppRedirect(info: MiniAppRedirectRequestInfo): MiniAppRedirect =
        withContext(Dispatchers.IO) {
            val url = info.url.toHttpUrl().newBuilder()
                .addQueryParameter("service", info.service)
                .apply {
                    info.forcePage?.let { addQueryParameter("miniapp_forcepage", it) }
                    info.additionalParam?.let { addQueryParameter("addition_param", it) }
                }
                .build()
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isRedirect) {
                    throw SmartpassApiException.InvalidStatus(response.code, response.body?.string())
                }
                MiniAppRedirect(redirectUrl = response.header("Location"))
            }
        }
}
