/*
 * Sends a tracking ping as a Volley GET request. Its URL is built from the chosen Type's address
 * plus the parameters. The static request() entry point runs these steps in order: it drops null
 * parameters, optionally hands a tracking event to LogConfig, builds the request, dumps it and
 * passes it to VolleyHelper.addLog. A response is reduced to its URL and status code. Success and
 * error both go to default listeners that only call LocalLogUtil, whose methods have empty bodies.
 */
package com.lanretix.pass.launcher.http.log

import android.content.Context
import com.android.volley.AuthFailureError
import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.lanretix.pass.launcher.common.LogConfig
import com.lanretix.pass.launcher.http.SmpsRequest
import com.lanretix.pass.launcher.http.base.VolleyHelper

/**
 * Only request() creates instances. getUrl() is overridden, so the address is computed from mType
 * and mParams each time it is read.
 */
class SendLogRequest private constructor(headers: Map<String, String>?, private val mType: Type, private val mParams: Map<String, String>) : SmpsRequest<SendLogResponse>(Request.Method.GET, null, defaultErrorListener()) {
    private val mListener: Response.Listener<SendLogResponse>?
    private var mHeaders: Map<String, String>? = null

    enum class Type (
        val url: String
    ){
        Impression("https://tracker.example/log/imp.gif"),
        Click("https://tracker.example/log/click.gif")
    }

    init {
        // Every instance delivers to the same logging listener, because callers cannot supply
        // their own.
        mListener = defaultListener()
        mHeaders = headers
    }

    private fun dumpLog() {
        LocalLogUtil.d(TAG, "Request URL : $url")
        try {
            // Reading headers goes through getHeaders(), which is declared to throw
            // AuthFailureError. If it does, the catch below skips the header dump.
            if (headers != null && headers.isNotEmpty()) {
                for ((key, value) in headers) {
                    LocalLogUtil.d(TAG, "Request Header : $key : $value")
                }
            }
        } catch (e: AuthFailureError) { // NOP
        }
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        // Supplied headers are used even when empty. Only a null map falls back to the superclass
        // headers.
        return mHeaders ?: super.getHeaders()
    }

    override fun getUrl(): String {
        val ret = VolleyHelper.createGetUrl(mType.url, mParams)
        return ret
    }

    override fun onParseNetworkResponse(response: NetworkResponse?): Response<SendLogResponse> {
        val ret = try {
            // Only the URL and status code are kept, and the body is never read. A null response
            // throws here and becomes a ParseError in the catch.
            val response1 = SendLogResponse(url, response!!.statusCode)
            val entry: Cache.Entry? = HttpHeaderParser.parseCacheHeaders(response)
            Response.success(response1, entry)
        } catch (e: Exception) {
            val error = ParseError(e)
            Response.error<SendLogResponse>(error)
        }
        return ret
    }

    override fun deliverResponse(response: SendLogResponse) {
        mListener?.onResponse(response)
    }

    object LocalLogUtil {
        private const val LOG_ALL = 0
        private const val LOG_NONE = 1000
        private const val sLevel = LOG_NONE

        // Output is disabled
        @JvmStatic
        fun d(tag: String, format: String) {
        }

        @JvmStatic
        fun d(
            tag: String,
            format: String,
            throwable: Throwable?
        ) {
        }
    }

    companion object {
        private const val TAG = "SendLogRequest"
        private fun defaultErrorListener(): Response.ErrorListener {
            val ret = Response.ErrorListener { error ->
                logError(error)
            }
            return ret
        }

        private fun defaultListener(): Response.Listener<SendLogResponse>? {
            val ret = Response.Listener<SendLogResponse> { response ->
                logResponse(response)
            }
            return ret
        }

        private fun logFailure(error: VolleyError?) {
            // There are three cases. An error with a network response logs its status code, one
            // without a response logs fixed text, and a null error logs with no throwable.
            if (error != null && error.networkResponse != null) {
                LocalLogUtil.d(
                    TAG,
                    "Error : " + error.networkResponse.statusCode,
                    error
                )
            } else if (error != null) {
                LocalLogUtil.d(TAG, "Error : no NetworkResponse", error)
            } else {
                LocalLogUtil.d(TAG, "Error : missing error", null)
            }
        }

        fun logError(error: VolleyError?) {
            logFailure(error)
        }

        private fun logSuccess(response: SendLogResponse) {
            LocalLogUtil.d(TAG, response.statusCode.toString() + " : " + response.url)
        }

        fun logResponse(response: SendLogResponse) {
            logSuccess(response)
        }

        @JvmStatic
        fun request(context: Context?, headers: Map<String, String>?, type: Type, allParams: Map<String, String?>) {
            // Without a context nothing can be queued; parameters without a value are not sent.
            context ?: return
            // For example, a map of a to 1 and b to null becomes a map of a to 1 only. Keys whose
            // values are null are not sent at all.
            val params: Map<String, String> = allParams.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()

            // Click maps to ct, and the only other Type, Impression, maps to imp.
            val category = if(type == Type.Click) "ct" else "imp"
            if (LogConfig.enabled) {
                // Post the tracking event to the handler, if there is one
                val event = LogConfig.TrackingEvent("geronimo", category, params)
                LogConfig.logTracking(event)
            }

            // The tracking event above is raised before the request is built or queued. dumpLog
            // runs before queuing, but with LocalLogUtil's empty methods it prints nothing.
            val request = SendLogRequest(headers, type, params)
            request.dumpLog()
            VolleyHelper.addLog(context, request)
        }
    }
}
