/*
 * Points Retrofit calls at a host chosen at run time. The DomainUrlType annotation on the calling
 * service interface names a key, EntryPointRepository maps that key to a URL, and that URL's
 * scheme, host and port replace the request's own. Calls without the annotation pass through
 * untouched, and a null lookup logs a warning and sends the original request.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.internal.http.RealInterceptorChain
import retrofit2.Invocation

class DomainUrlInterceptor(
    val entryPointRepository: EntryPointRepository,
    private val logger: KarutaLogger
) : ApiInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val originalRequest: Request = realChain.request()

        // Requests not made through Retrofit carry no Invocation tag, so they also pass through
        // unchanged.
        val oldUrl = originalRequest.tag(Invocation::class.java)
            ?.method()
            ?.declaringClass
            ?.getAnnotation(DomainUrlType::class.java)
            ?.domainUrlType

        if (oldUrl.isNullOrEmpty()) return realChain.proceed(originalRequest)


        // runBlocking holds this OkHttp thread until the lookup returns, and toHttpUrl throws on a
        // malformed URL.
        val request: Request? = runBlocking { entryPointRepository.getDomainUrl(oldUrl) }?.let { newUrl ->
            val replacedUrl: HttpUrl = newUrl.toHttpUrl()
            // Only the scheme, host and port are replaced. The path and query come from the
            // original URL.
            val urlBuilder: HttpUrl.Builder = originalRequest.url.newBuilder()
                .scheme(replacedUrl.scheme)
                .host(replacedUrl.host)
                .port(replacedUrl.port)
            originalRequest.newBuilder()
                .url(urlBuilder.build())
                .build()
        }

        val finalRequest = request ?: run {
            val errorMessage = "Fallback to the original request because new request cannot be resolved."
            logger.log(LoggerInfo(LogLevel.WARNING, "Karuta", errorMessage, null))
            originalRequest
        }

        // Continue with the final request
        return realChain.proceed(finalRequest)
    }

}
