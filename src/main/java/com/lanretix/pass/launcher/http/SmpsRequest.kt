/*
 * Base class for Volley requests that record each exchange in the communication log. While logging
 * is enabled, request, parseNetworkResponse and parseNetworkError each post a log task to
 * CommunicationLogUtil.handler tagged with this instance's logId. Because of this, the tasks for
 * one request share an id and run in posting order on the main thread. Subclasses supply their
 * parsing through onParseNetworkResponse.
 */
package com.lanretix.pass.launcher.http

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.lanretix.pass.launcher.common.CommunicationLogUtil
import com.lanretix.pass.launcher.common.ErrorLogTask
import com.lanretix.pass.launcher.common.RequestLogTask
import com.lanretix.pass.launcher.common.ResponseLogTask

/**
 * 通信履歴保存インターフェイス付きのRequestの親クラス。
 */
@Suppress("RedundantVisibilityModifier", "ConstPropertyName")
abstract class SmpsRequest<T> public constructor(method: Int, url: String?, listener: Response.ErrorListener) : Request<T>(method, url, listener) {
    /**
     * Taken from the companion counter at construction, so ids start at 0 and rise by one per
     * instance within the process.
     */
    private val logId: Long = getId()

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError {
        volleyError?.also {
            val logId = logId
            if (CommunicationLogUtil.enabled) {
                val prefs = CommunicationLogUtil.prefs
                CommunicationLogUtil.handler.post(
                    ErrorLogTask(
                        prefs = prefs,
                        logId = logId,
                        error = it,
                    ),
                )
            }
        }

        // Logging does not change the error, and the superclass result is returned as usual.
        return super.parseNetworkError(volleyError)
    }

    /**
     * Final so the response task is always posted, while subclasses parse in
     * onParseNetworkResponse.
     */
    final override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        response?.also {
            val logId = logId
            if (CommunicationLogUtil.enabled) {
                val prefs = CommunicationLogUtil.prefs
                CommunicationLogUtil.handler.post(
                    ResponseLogTask(
                        prefs = prefs,
                        logId = logId,
                        response = it,
                    ),
                )
            }
        }

        return onParseNetworkResponse(response)
    }

    /** 通信ログの記録をしつつ、キューへリクエストを追加する */
    fun request(queue: RequestQueue) {
        val logId = logId
        // The request task is posted before the request is queued, so it reaches the handler ahead
        // of any response or error task for the same logId.
        if (CommunicationLogUtil.enabled) {
            CommunicationLogUtil.handler.post(
                RequestLogTask(
                    logId = logId,
                    prefs = CommunicationLogUtil.prefs,
                    request = this,
                ),
            )
        }

        queue.add(this)
    }

    protected abstract fun onParseNetworkResponse(response: NetworkResponse?): Response<T>

    companion object {
        private var idPool = 0L

        private fun getId() = idPool++
    }
}
