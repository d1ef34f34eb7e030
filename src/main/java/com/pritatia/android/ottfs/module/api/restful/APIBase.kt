/*
 * Base for REST calls that hands transport to an OkHttpWrapper and turns its callbacks into
 * listener notifications. Request settings live in the wrapper and are exposed through
 * pass-through properties. The wrapper calls back through the inner OkHttpListener, which runs the
 * subclass's parse, records PARSE_ERROR on failure, and then reports listeners either the result
 * or an APIError. The cancel method sets a flag that makes every later callback return without
 * notifying anyone.
 */
package com.pritatia.android.ottfs.module.api.restful

import android.text.TextUtils
import com.pritatia.android.ottfs.module.api.API
import com.pritatia.android.ottfs.module.api.API.Listener
import com.pritatia.android.ottfs.module.api.APIError
import com.pritatia.android.ottfs.module.api.APIError.ErrorCode
import com.pritatia.android.ottfs.module.api.log.KKSLog
import java.io.File
import java.util.Locale

abstract class APIBase<ResultType : Any>(url: String, method: HTTPMethod = HTTPMethod.GET) :
    API<ResultType> {

    private val httpWrapper = OkHttpWrapper(OkHttpListener())

    private val listeners = ArrayList<Listener<ResultType>>()
    var method: HTTPMethod
        get() = httpWrapper.method
        set(value) {
            httpWrapper.method = value
        }
    var body: String?
        get() = httpWrapper.body
        set(value) {
            httpWrapper.body = value
        }

    /**
     * Written by parseResponse and read by onComplete, this decides whether completion is reported
     * as success or as an APIError.
     */
    private var errorCode: ErrorCode = ErrorCode.NO_ERROR

    /**
     * Stays -1 until parseErrorResponse copies a status code from an APIError.
     */
    var statusCode: Int = -1
        private set
    var url: String
        get() = httpWrapper.url
        set(value) {
            httpWrapper.url = value
        }

    /**
     * Runs after httpWrapper is initialized, because it is declared above and both setters write
     * into it.
     */
    init {
        this.method = method
        this.url = url
    }
    val headers: Map<String, String>
        get() = httpWrapper.headers
    val queries: Map<String, String>
        get() = httpWrapper.queries
    val bodyParams: Map<String, String>
        get() = httpWrapper.bodyParams

    val isRunning: Boolean
        get() = httpWrapper.isRunning

    /**
     * Every OkHttpListener callback checks this flag, which stays true after cancel until the next
     * start, retry or restart.
     */
    @Volatile
    var isCanceled = false
        private set

    /**
     * Accept-Language carries only the language code of the default locale, for example fr for a
     * French locale with any region.
     */
    open fun addDefaultHeader() {
        addHeader("Accept-Encoding", "compress, gzip")
        val locale = Locale.getDefault()
        val languageHeader = locale.language
        addHeader("Accept-Language", languageHeader)
    }

    companion object {
        const val TAG = "APIBase"
        var maxTimeLagMs: Long? = null
        var retryLimit = 3
        var retryDelayMs = 1000L
    }

    fun addBodyParam(key: String, value: String) = httpWrapper.addBodyParam(key, value)

    fun addQuery(key: String, value: String) = httpWrapper.addQuery(key, value)

    fun addHeader(key: String, value: String) = httpWrapper.addHeader(key, value)

    fun addMultipartParams(key: String, value: String) =
        httpWrapper.addMultipartParams(key, value)

    fun addMultipartFiles(
        name: String,
        fileName: String,
        file: File,
        mimeType: String
    ) = httpWrapper.addMultipartFiles(name, fileName, file, mimeType)

    override fun addListener(l: Listener<ResultType>) {
        // Listeners that are already present by equality are not added twice.
        if (!listeners.contains(l)) listeners.add(l)
    }

    override fun removeListener(l: Listener<ResultType>) {
        listeners.remove(l)
    }

    open fun onAPIComplete(result: ResultType?) {
        // Iterating over a copy lets a listener add or remove listeners during its own callback
        // without breaking the loop.
        listeners.toList().forEach { it.onComplete(result) }
    }

    open fun onAPIError(error: APIError) {
        listeners.toList().forEach { it.onError(error) }
    }

    override fun start() {
        KKSLog.d(TAG, "start ${this.javaClass.simpleName}")
        isCanceled = false
        addDefaultHeader()
        httpWrapper.start()
    }

    fun retry() {
        KKSLog.d(TAG, "retry ${this.javaClass.simpleName}")
        isCanceled = false
        httpWrapper.retry()
    }

    fun restart() {
        KKSLog.d(TAG, "restart ${this.javaClass.simpleName}")
        isCanceled = false
        httpWrapper.restart()
    }

    override fun cancel() {
        KKSLog.d(TAG, "cancel ${this.javaClass.simpleName}")
        httpWrapper.cancel()
        // Listeners are cleared as well as flagged, so a cancelled call notifies nobody, and
        // listeners must be added again before it is started again.
        if (listeners.isNotEmpty()) {
            listeners.clear()
        }
        isCanceled = true
    }

    abstract fun parse(response: String): ResultType?

    open fun parseAPIError(error: APIError) {
        if (!TextUtils.isEmpty(error.response)) {
            // No error code mapping is applied here
            when (error.errorCode) {
                ErrorCode.NO_ERROR -> {
                }
                else -> {
                }
            }
        }
    }

    inner class OkHttpListener : OkHttpWrapper.Listener<ResultType> {
        override val requestTag: String
            get() = this@APIBase.toString()

        /**
         * The error code is reset before parsing, so an error from an earlier attempt does not
         * carry into this result.
         */
        override fun parseResponse(response: String): ResultType? {
            if (isCanceled) {
                KKSLog.d(TAG, this@APIBase.javaClass.simpleName + " isCanceled")
                errorCode = ErrorCode.NO_ERROR
                return null
            }

            KKSLog.d(TAG, this@APIBase.javaClass.simpleName + " " + response)
            errorCode = ErrorCode.NO_ERROR
            return try {
                parse(response)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // The null result that follows is reported by onComplete as an APIError carrying
                // PARSE_ERROR.
                errorCode = ErrorCode.PARSE_ERROR
                null
            }
        }

        override fun parseErrorResponse(error: APIError) {
            if (isCanceled) {
                KKSLog.d(TAG, this@APIBase.javaClass.simpleName + " encounter error isCanceled")
                return
            }

            // The status code is stored before the subclass hook runs, so an override of
            // parseAPIError can read statusCode.
            statusCode = error.statusCode
            parseAPIError(error)
            KKSLog.d(
                TAG, StringBuilder("APIError ").append(this@APIBase.javaClass.simpleName)
                    .append(" ").append(error.requestUrl).append("\n")
                    .append(statusCode).append(", ").append(error.errorCode.name)
                    .append(", response: ").append(body).toString()
            )
        }

        override fun onComplete(result: ResultType?) {
            if (isCanceled) return
            // Success is decided by errorCode, not by the result, so a parse that legitimately
            // returns null still counts as success.
            if (errorCode == ErrorCode.NO_ERROR) {
                onAPIComplete(result)
            } else {
                onAPIError(APIError(errorCode))
            }
        }

        override fun onError(error: APIError) {
            if (isCanceled) return
            onAPIError(error)
        }
    }
}
