package com.lanretix.smartpass.miniapp

import android.net.Uri

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.redirect.UnfollowRedirectsApi
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.MiniAppRedirect
import com.lanretix.smartpass.core.model.MiniAppRedirectRequestInfo

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.net.ssl.SSLException

import kotlinx.serialization.SerializationException

/**
 * Implementation of [MiniAppRedirectRepository].
 */
internal class DefaultMiniAppRedirectRepository @Inject constructor(
    private val unfollowRedirectsApi: UnfollowRedirectsApi,
) : MiniAppRedirectRepository {

    /**
     * Fetch redirect URL from the server.
     */
    override suspend fun getMiniAppRedirect(
        info: MiniAppRedirectRequestInfo,
    ): ApiResult<MiniAppRedirect> {
        return try {
            val redirectEntity = unfollowRedirectsApi.resolveMiniAppRedirect(info)
            ApiResult.Success(redirectEntity)
        } catch (e: SmartpassApiException) {
            // Already in the API's error type, so it is passed through as is instead of being
            // mapped to Unknown.
            ApiResult.Error(exception = e)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; the Throwable branch below
            // would otherwise turn it into an error result.
            throw e
        } catch (e: Throwable) {
            ApiResult.Error(exception = e.toSmartpassApiException())
        }
    }


    /**
     * Maps low-level failures onto the API error types; any type not listed becomes Unknown.
     */
    private fun Throwable.toSmartpassApiException(): SmartpassApiException {
        return when (this) {
            is UnknownHostException -> SmartpassApiException.NetworkNotConnected(null, this)
            is SSLException -> SmartpassApiException.ServerUntrusted(cause = this)
            is ConnectException -> SmartpassApiException.InvalidRequest(this)
            is URISyntaxException -> SmartpassApiException.InvalidRequest(this)
            is SocketTimeoutException -> SmartpassApiException.TimedOut(cause = this)
            is SerializationException -> SmartpassApiException.InvalidResponse(cause = this)
            else -> SmartpassApiException.Unknown(cause = this)
        }
    }

    /**
     * Parse the service and miniAppForcePage and additionParam from the given url URI string.
     */
    override fun parseRequestInfo(
        deeplinkUrl: String?,
        redirectUrl: String?,
    ): MiniAppRedirectRequestInfo? {
        // Both URLs are required; null or empty input yields null before any parsing.
        if (deeplinkUrl.isNullOrEmpty() || redirectUrl.isNullOrEmpty()) return null

        // Parse the initial URI
        var uri = Uri.parse(deeplinkUrl)

        // Check if its a WebView scheme. find https in it and convert.
        uri = SmartpassAppScheme.WebViewScheme.parse(uri)?.url?.let { Uri.parse(it) } ?: uri

        // Check if its a https scheme.
        val httpsDeeplink = HttpsScheme.parse(uri)

        // This check and the query reads below use the inner URL when the link was a WebView
        // scheme, so a wrapped link must carry a mini-app (miniapp_view=1) https URL.
        if (httpsDeeplink == null || !httpsDeeplink.miniApp) {
            return null
        }

        // Ensure the URI contains the required query parameters.
        val service = uri.getQueryParameter("service").takeIf { !it.isNullOrEmpty() }
            ?: return null

        // Unlike service, these are optional and stay null when absent.
        val miniAppForcePage = uri.getQueryParameter("miniapp_forcepage")
        val additionParam = uri.getQueryParameter("addition_param")

        // Return extracted parameters within a MiniAppRedirectRequestInfo object.
        return MiniAppRedirectRequestInfo(
            url = redirectUrl,
            service = service,
            forcePage = miniAppForcePage,
            additionalParam = additionParam
        )
    }
}
