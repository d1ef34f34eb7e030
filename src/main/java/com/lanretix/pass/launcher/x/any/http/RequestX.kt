/*
 * Holds one configurable HTTP request: a body parser, a mapper that turns the parsed response into
 * data D, validators for the status code and body, and hooks that run before success or error.
 * RequestFactory builds instances whose parser reads the body as JSON into a given class with
 * fromJson. On the error path, dispatchIfActive clears the data with a null response and calls
 * onPreError, then posts onError to the main thread, but only while the job is running. Request2
 * describes the request itself, and RequestDefaults builds one from lambdas that are evaluated on
 * each read.
 */
package com.lanretix.pass.launcher.x.any.http

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.lanretix.pass.launcher.main.app.AppRepository

import io.ktor.http.HttpMethod

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers

/**
 * R is the parsed response type; D is the value that onSetData derives from it and hands to
 * onPreSuccess.
 */
class RequestX<R : RequestX.ResponseBase, D>(
    parser: (String) -> R?,
    private val onSetData: (Context, R?) -> D,
    private val codeValidator: (Int) -> Boolean,
    private val bodyValidator: (R) -> Boolean,
    private val onPreSuccess: (Context, String, D) -> Unit,
    private val onPreError: (Context) -> Unit
) {

    /**
     * Turns a response body into R; null when the body doesn't parse.
     */
    private val parser: (String) -> R? = parser

    companion object {

        val FACTORY = RequestFactory()

        /**
         * One IO-dispatcher scope is shared by every instance, so requests are not tied to any
         * single screen's lifecycle.
         */
        val SCOPE = CoroutineScope(Dispatchers.IO)
    }

    /**
     * dispatchIfActive reads this only after an isInitialized check, because reading an unset
     * lateinit throws.
     */
    private lateinit var job: Job

    /**
     * Drops entries whose value is null, so {"a" to 1, "b" to null} becomes {"a" to 1}; an empty
     * map stays empty.
     */
    private fun filterNonNullValues(map: Map<String, Any?>): Map<String, Any> {
        return map.mapNotNull { (key, value) ->
            value?.let { key to it }
        }.toMap()
    }

    // Reports the error only while the request job is still running.
    private fun dispatchIfActive(
        context: Context,
        errorResponse: ErrorResponse<R>,
        onError: (ErrorResponse<R>) -> Unit
    ) {
        if (!::job.isInitialized || !job.isActive) return
        onSetData.invoke(context, null)
        onPreError.invoke(context)
        // onSetData and onPreError run on the calling thread, while onError is posted to the main
        // looper.
        Handler(Looper.getMainLooper()).post { onError(errorResponse) }
    }


    class RequestFactory : AppRepository.GsonPlugin {

        /**
         * Convenience overload: success means exactly HTTP 200, any parsed body is accepted, and
         * both hooks do nothing.
         */
        fun <R : ResponseBase, D> create(
            clazz: Class<R>,
            onSetData: (Context, R?) -> D
        ): RequestX<R, D> = create(
            clazz, onSetData,
            { it == HttpURLConnection.HTTP_OK },
            { true },
            { _, _, _ -> },
            { }
        )


        fun <R : ResponseBase, D> create(
            clazz: Class<R>,
            onSetData: (Context, R?) -> D,
            isSuccessCode: (Int) -> Boolean,
            isSuccessBody: (R) -> Boolean,
            onPreSuccess: (Context, String, D) -> Unit,
            onPreError: (Context) -> Unit
        ): RequestX<R, D> = RequestX({ body: String -> body.fromJson(clazz) }, onSetData, isSuccessCode, isSuccessBody, onPreSuccess, onPreError)

    }

    enum class ErrorReason {
        EXCEPTION,
        DENY_CODE,
        DENY_BODY,
        NO_CONNECTION,
        TIMEOUT
    }

    /**
     * Implements ResponseBase so an error can travel wherever a response does; body is null when
     * nothing was parsed.
     */
    data class ErrorResponse<R : ResponseBase>(
        val errorReason: ErrorReason,
        val code: Int,
        val message: String,
        val body: R?
    ) : ResponseBase

    interface Request2 {
        val url: String
        val method: HttpMethod
        val queryParameters: Map<String, String?>
        val headers: Map<String, String?>
        val body: Map<String, Any?>
        val timeoutMillis: Long
        val retryCount: Int

        class RequestDefaults {
            /**
             * Defaults are a GET request, a 60000 ms timeout and no retries; lambdas that return
             * null become empty maps.
             */
            fun create(
                url: String,
                method: HttpMethod = HttpMethod.Get,
                query: () -> HashMap<String, String?>? = { null },
                requestBody: () -> HashMap<String, Any?>? = { null },
                header: () -> HashMap<String, String?>? = { null },
                timeout: () -> Long = { 60000 },
                retries: () -> Int = { 0 }
            ): Request2 {
                // Captured under other names so the object's own properties don't shadow them.
                val requestUrl = url
                val requestMethod = method
                return object : Request2 {
                    override val url: String = requestUrl
                    override val method: HttpMethod = requestMethod
                    /**
                     * A getter, so query() runs again on every access and reflects state at read
                     * time rather than at create time.
                     */
                    override val queryParameters: Map<String, String?>
                        get() = query().orEmpty()
                    override val headers: Map<String, String?>
                        get() = header().orEmpty()
                    override val body: Map<String, Any?>
                        get() = requestBody().orEmpty()
                    override val timeoutMillis: Long
                        get() = timeout()
                    override val retryCount: Int
                        get() = retries()
                }
            }
        }
    }

    /**
     * Marker interface that bounds R and ErrorResponse; it declares no members.
     */
    interface ResponseBase
}
