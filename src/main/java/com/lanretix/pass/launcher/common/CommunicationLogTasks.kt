/*
 * Keeps one log entry per network request in SharedPreferences, keyed by the logId written as a
 * decimal string. RequestLogTask creates the entry with the send time and the request.
 * ResponseLogTask and ErrorLogTask then read that entry back through update, parse it with
 * CommunicationLogUtil.gson, set one field and store it again. A response or error task therefore
 * only takes effect after the request task for the same logId has stored its entry.
 */
package com.lanretix.pass.launcher.common

import android.content.SharedPreferences
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyError

/**
 * 通信履歴の記録: リクエストごとの LogEntry を logId をキーに保存する.
 */
private fun SharedPreferences.update(logId: Long, change: (CommunicationLogUtil.LogEntry) -> Unit) {
    val key = logId.toString()
    val entry = getString(key, null)?.let {
        runCatching { CommunicationLogUtil.gson.fromJson(it, CommunicationLogUtil.LogEntry::class.java) }.getOrNull()
    } ?: return
    change(entry)
    // The entry is stored through toString, the same form RequestLogTask writes.
    edit().putString(key, entry.toString()).apply()
}

/** 送ったリクエストを記録する */
class RequestLogTask(
    private val logId: Long,
    private val prefs: SharedPreferences,
    private val request: Request<*>,
) : Runnable {
    override fun run() {
        val entry = CommunicationLogUtil.LogEntry(System.currentTimeMillis(), CommunicationLogUtil.RequestLog(request))
        // apply updates the in-memory preferences at once, so a later update for this logId can
        // already read the entry.
        prefs.edit().putString(logId.toString(), entry.toString()).apply()
    }
}

/** 受け取ったレスポンスをリクエストの記録に加える */
class ResponseLogTask(
    private val prefs: SharedPreferences,
    private val logId: Long,
    private val response: NetworkResponse,
) : Runnable {
    override fun run() {
        prefs.update(logId) { it.response = CommunicationLogUtil.ResponseLog(response) }
    }
}

/** 通信エラーをリクエストの記録に加える */
class ErrorLogTask(
    private val prefs: SharedPreferences,
    private val logId: Long,
    private val error: VolleyError,
) : Runnable {
    override fun run() {
        prefs.update(logId) { it.error = CommunicationLogUtil.ErrorLog(error) }
    }
}
