/*
 * Collects request, response and error records of HTTP traffic and exports them as one JSON file.
 * Each LogEntry pairs a RequestLog with an optional ResponseLog or ErrorLog, and each of these is
 * built straight from the Volley object and stamped with its capture time. save parses every value
 * kept in prefs as LogEntry JSON, sorts them by timestamp, writes them to the app's external
 * Documents folder and then clears prefs.
 */
package com.lanretix.pass.launcher.common

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommunicationLogUtil {
    /**
     * One exchange; response and error are mutable so they can be set after the request part
     * exists, and compareTo orders entries by the numeric timestamp so save lists them oldest
     * first.
     */
    data class LogEntry(
        val timestamp: Long,
        val request: RequestLog,
        var response: ResponseLog? = null,
        var error: ErrorLog? = null,
    ) : Comparable<LogEntry> {
        override fun compareTo(other: LogEntry): Int {
            return timestamp.compareTo(other.timestamp)
        }

        override fun toString(): String {
            return gson.toJson(this)
        }
    }

    data class RequestLog(
        val timestamp: String,
        val url: String,
        val method: String,
        val headers: Map<String, String>?,
        val body: String?,
    ) {
        constructor(request: Request<*>) : this(
            timestamp = dateFormat.format(Date()),
            url = request.url,
            method =
                when (request.method) {
                    // Only GET and POST get names; any other Volley method keeps its number, so
                    // PUT (2) is logged as "other:2".
                    Request.Method.GET -> "GET"
                    Request.Method.POST -> "POST"
                    else -> "other:${request.method}"
                },
            headers = request.headers,
            body = request.body?.toString(Charsets.UTF_8),
        )

        override fun toString(): String {
            return gson.toJson(this)
        }
    }

    data class ResponseLog(
        val timestamp: String,
        val networkTimeMs: Long,
        val statusCode: Int,
        val headers: Map<String, String>?,
        val body: String?,
    ) {
        constructor(response: NetworkResponse) : this(
            timestamp = dateFormat.format(Date()),
            networkTimeMs = response.networkTimeMs,
            statusCode = response.statusCode,
            headers = response.headers,
            body = response.data?.toString(Charsets.UTF_8),
        )

        override fun toString(): String {
            return gson.toJson(this)
        }
    }

    data class ErrorLog(
        val simpleName: String,
        val timestamp: String,
        val message: String?,
        val networkTimeMs: Long,
        val statusCode: Int?,
        val headers: Map<String, String>?,
        val body: String?,
    ) {
        /**
         * statusCode, headers and body stay null when the error carries no networkResponse.
         */
        constructor(error: VolleyError) : this(
            simpleName = error.javaClass.simpleName,
            timestamp = dateFormat.format(Date()),
            message = error.message,
            networkTimeMs = error.networkTimeMs,
            statusCode = error.networkResponse?.statusCode,
            headers = error.networkResponse?.headers,
            body = error.networkResponse?.data?.toString(Charsets.UTF_8),
        )

        override fun toString(): String {
            return gson.toJson(this)
        }
    }

    companion object {
        /**
         * One formatter, with millisecond precision, is shared by every log class.
         */
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN)
        val gson: Gson = Gson()

        /**
         * Must be assigned before save runs with enabled set to true, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var prefs: SharedPreferences
        var enabled = false

        /** 記録の処理を順に実行するハンドラー (メインスレッド) */
        val handler: android.os.Handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

        fun save(context: Context) {
            // enabled is checked first, so prefs is not read while logging is off; with no stored
            // records nothing is written.
            if (!enabled || prefs.all.isEmpty()) return

            // Every stored value, under any key, goes through toString and parseEntry, so each one
            // must be LogEntry JSON.
            val logs =
                prefs.all.values
                    .filterNotNull()
                    .map {
                        parseEntry(it.toString())
                    }.sorted()

            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "communication_history.json")
            file.absolutePath
            file.parentFile!!.also {
                if (!it.exists()) file.mkdirs()
            }
            // Deleting the old export means each call replaces the file instead of appending to
            // it.
            if (file.exists()) file.delete()
            JsonWriter(PrintWriter(FileOutputStream(file))).use {
                it.setIndent("  ")
                gson.toJson(logs, object : TypeToken<List<LogEntry>>() {}.type, it)
            }

            // Records are cleared only after the file has been written, so an exception above
            // leaves them in prefs for a later save.
            prefs.edit().clear().apply()
        }

        /**
         * JSON から LogEntry へ変換する関数
         */
        fun parseEntry(value: String): LogEntry {
            val token = object : TypeToken<LogEntry>() {}.type
            return gson.fromJson(value, token)
        }
    }
}
