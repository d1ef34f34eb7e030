/*
 * Asks UnfollowRedirectsApi for the redirect target of a URL without following it, and returns
 * that target as an absolute URL inside an ApiResult. Absolute targets are returned unchanged.
 * Relative targets are rebuilt on the requested URL's scheme and authority. Every failure except
 * cancellation ends as ApiResult.Error carrying a SmartpassApiException, so callers only branch on
 * the result.
 */
package com.lanretix.smartpass.repository

import android.net.Uri
import android.webkit.URLUtil
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.redirect.UnfollowRedirectsApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.serialization.SerializationException

class DefaultRedirectRepository @Inject constructor(
    private val unfollowRedirectsApi: UnfollowRedirectsApi
) : RedirectRepository {
    /**
     *  Wrap response into an ApiResult
     * */
    override suspend fun resolveRedirect(url: String): ApiResult<String?> {
        return try {
            // A null response yields Success(null); an absolute URL is returned as is, and
            // anything else is treated as a relative URL on the requested host.
            val urlString: String? = unfollowRedirectsApi.checkRedirectUrl(url)?.let { urlResponse ->
                if (URLUtil.isValidUrl(urlResponse)) {
                    urlResponse
                } else {
                    // A relative path is resolved against the scheme and authority of the requested URL
                    val baseUrl: Uri = Uri.parse(url)
                    val redirectUrl: Uri = Uri.parse(urlResponse).let {
                        Uri.Builder()
                            .scheme(baseUrl.scheme)
                            .authority(baseUrl.authority)
                            .path(it.path)
                            .encodedQuery(it.encodedQuery)
                            .encodedFragment(it.encodedFragment).build()
                    }
                    redirectUrl.toString()
                }
            }

            ApiResult.Success(urlString)
        } catch (e: SmartpassApiException) {
            // Exceptions already in the domain type are returned unchanged, instead of being
            // rewrapped as Unknown by the last catch.
            ApiResult.Error(e)
        } catch (e: CancellationException) {
            // This must come before the Throwable catch, so that coroutine cancellation is
            // rethrown rather than reported as an Error.
            throw e
        } catch (throwable: Throwable) {
            // Both ConnectException and URISyntaxException map to InvalidRequest, and any type not
            // listed becomes Unknown.
            val apiException: SmartpassApiException = when (throwable) {
                is UnknownHostException -> SmartpassApiException.NetworkNotConnected(
                    null,
                    throwable
                )

                is SSLException -> SmartpassApiException.ServerUntrusted(
                    throwable
                )

                is ConnectException -> SmartpassApiException.InvalidRequest(
                    throwable
                )

                is URISyntaxException -> SmartpassApiException.InvalidRequest(
                    throwable
                )

                is SocketTimeoutException -> SmartpassApiException.TimedOut(
                    throwable
                )

                is SerializationException -> SmartpassApiException.InvalidResponse(
                    throwable
                )

                else -> SmartpassApiException.Unknown(
                    throwable
                )
            }

            ApiResult.Error(apiException)
        }
    }
}
