/*
 * Base for one GraphQL request type: a subclass supplies the Apollo call and turns a response into
 * ResultType, and this class runs the call and reports a Resource to listeners. start enqueues the
 * call. Each Apollo callback builds the result through generateResult, with errors from
 * handleDataError or handleAPIError, then posts delivery to handler, where onComplete hands the
 * Resource to every registered listener. Callback methods and the posted delivery lock the same
 * callback object. The companion holds settings shared by every subclass and by
 * ApolloClientBuilder.
 */
package com.pritatia.android.ottfs.module.api.graphql

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloCanceledException
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.exception.ApolloParseException
import com.pritatia.android.ottfs.module.api.APIError
import com.pritatia.android.ottfs.module.api.APIErrorData
import com.pritatia.android.ottfs.module.api.ConnectionUtils.RETRY_DELAY_MS
import com.pritatia.android.ottfs.module.api.ConnectionUtils.RETRY_LIMIT
import com.pritatia.android.ottfs.module.api.Resource

abstract class GQAPIBase<AutoGenResponseData : Operation.Data, ResultType>(url: String = "") {

    companion object {
        val TAG: String = GQAPIBase::class.java.simpleName

        var showLog: Boolean = true
        var showDetailLog: Boolean = false
        internal var maxTimeLagMs: Long? = null // Shared by all APIs
        /**
         * These start from the ConnectionUtils defaults; ApolloClientBuilder setters overwrite
         * them for all later builds.
         */
        internal var retryLimit: Int = RETRY_LIMIT
        internal var retryDelayMs: Long = RETRY_DELAY_MS
    }

    interface Listener<T> {
        fun onComplete(result: T)
    }

    class APILog(private val apiName: String) {
        companion object {
            private val tag: String = GQAPIBase.TAG
            private val showLog: Boolean = GQAPIBase.showLog
        }

        fun d(msg: String) {
            if (showLog) Log.d(tag, "$apiName $msg")
        }

        fun w(msg: String) {
            if (showLog) Log.w(tag, "$apiName $msg")
        }

        fun e(msg: String) {
            if (showLog) Log.e(tag, "$apiName $msg")
        }
    }

    /**
     * Log lines are tagged with the concrete subclass's simple name.
     */
    private val apiLog: APILog = APILog(this::class.java.simpleName)

    abstract fun parseResponse(response: Response<AutoGenResponseData>): ResultType?
    abstract fun getApolloCall(): ApolloCall<AutoGenResponseData>

    /**
     * Holds the latest enqueued call, which cancel uses; start only warns, and does not stop, when
     * it is already set.
     */
    private var call: ApolloCall<AutoGenResponseData>? = null

    private val listeners = ArrayList<Listener<Resource<ResultType>>>()

    private val callback = object : ApolloCall.Callback<AutoGenResponseData>() {
        @Synchronized
        override fun onFailure(e: ApolloException) {
            apiLog.e("onFailure() $e")
            generateResult(null,
                handleAPIError(APIError(APIError.ErrorCode.OTHER_ERROR, e)))
            onCallbackFinish()
        }

        @Synchronized
        override fun onHttpError(e: ApolloHttpException) {
            apiLog.e("onHttpError() $e")
            val error = APIError().apply {
                // The error code and the status code both come from the HTTP code, and the
                // exception message becomes the response text.
                errorCode = APIError.getErrorCode(e.code())
                statusCode = e.code()
                response = e.message()
            }
            generateResult(null, handleAPIError(error))
            onCallbackFinish()
        }

        @Synchronized
        override fun onParseError(e: ApolloParseException) {
            apiLog.e("onParseError() $e, Cause: ${e.cause?.message}, ${Log.getStackTraceString(e)}")
            generateResult(null, handleAPIError(APIError(APIError.ErrorCode.PARSE_ERROR, e)))
            onCallbackFinish()
        }

        @Synchronized
        override fun onNetworkError(e: ApolloNetworkException) {
            apiLog.e("onNetworkError() $e, ${Log.getStackTraceString(e.cause)}")
            // The error code is derived from the cause of the network exception rather than being
            // fixed.
            generateResult(null, handleAPIError(APIError(APIError.getNetworkErrorCode(e.cause), e)))
            onCallbackFinish()
        }

        @Synchronized
        override fun onResponse(response: Response<AutoGenResponseData>) {
            apiLog.d("onResponse()")
            apiLog.d("\tdata() ${response.data()}")
            apiLog.d("\terrors() ${response.errors()}")
            // Parsed data and response errors are passed together, so a response carrying both
            // keeps its data inside an error Resource.
            generateResult(parseResponse(response), handleDataError(response))
            onCallbackFinish()
        }

        // Cancellation neither sets result nor notifies listeners.
        override fun onCanceledError(e: ApolloCanceledException) {
            apiLog.d("onCanceledError() $e")
        }

        // Deliver the result to the listeners on the handler's thread.
        private fun onCallbackFinish() {
            // result is captured here and restored before onComplete, so onComplete always reads
            // the value from this callback.
            val finished = result
            handler.post {
                // Inside the lambda, this is the callback object. Restoring result and calling
                // onComplete therefore hold the same lock as the callback methods, so no later
                // callback can overwrite result between the two steps.
                synchronized(this) {
                    result = finished
                    onComplete()
                }
            }
        }
    }

    /**
     * It defaults to the main looper, so onComplete runs on the UI thread; tests can replace it.
     */
    @VisibleForTesting
    var handler = Handler(Looper.getMainLooper())

    /**
     * Set by generateResult and restored before onComplete; reading it before any callback has
     * finished throws UninitializedPropertyAccessException.
     */
    lateinit var result: Resource<ResultType>

    open fun generateResult(
        parseResult: ResultType?,
        errors: List<APIErrorData>,
    ) {
        // SUCCESS needs both parsed data and no errors. For example, data with one GraphQL error
        // gives ERROR with the data kept, and null data with no errors also gives ERROR.
        result = if (parseResult != null && errors.isEmpty()) {
            Resource.success(parseResult, errors)
        } else {
            Resource.error(parseResult, errors)
        }
    }

    /**
     * Handle errors reported in the response and generate detailed information.
     * Override this to customize error data.
     *
     * @param response Metadata of response from server.
     * @return Error data created from the errors of the response.
     */
    open fun handleDataError(response: Response<AutoGenResponseData>): List<APIErrorData> {
        val error = response.errors()

        // A null error list is treated as empty.
        return APIErrorData.create(error.orEmpty())
    }

    /**
     * Handle HTTP error and generate detailed information.
     * Override this to customize error data.
     *
     * @param apiError Error information of HTTP request.
     * @return Error data created from the given error.
     */
    open fun handleAPIError(apiError: APIError): List<APIErrorData> {
        return APIErrorData.create(apiError)
    }

    @UiThread
    open fun onComplete() {
        // Iterates a copy, so a listener may add or remove listeners during onComplete without a
        // ConcurrentModificationException.
        listeners.toList().forEach { it.onComplete(result) }
    }

    /**
     * With the default argument, listeners are dropped, so a result already posted to the handler
     * reaches no one.
     */
    open fun cancel(clearListeners: Boolean = true) {
        apiLog.d("cancel() ${this::class.java.name}")
        call?.cancel()
        if (clearListeners) {
            listeners.clear()
        }
    }

    open fun start() {
        if (call != null) {
            apiLog.w("call already started without restart: ${this::class.java.simpleName}")
        }
        // A fresh ApolloCall is requested on every start, so calling start twice enqueues two
        // requests and only the last is kept for cancel.
        val apolloCall = getApolloCall()
        apolloCall.enqueue(callback)
        apiLog.d("Connect API ${this::class.java.simpleName}")
        call = apolloCall
    }

    fun restart() {
        // Clearing call first skips the warning in start; the previous call is not cancelled.
        call = null
        start()
    }

    fun addListener(listener: Listener<Resource<ResultType>>) {
        // Duplicate registrations are ignored, so each listener is notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: Listener<Resource<ResultType>>) {
        listeners.remove(listener)
    }
}
