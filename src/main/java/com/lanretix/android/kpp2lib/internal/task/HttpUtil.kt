/*
 * Builds the JSON request bodies, sets up POST connections and reads the JSON status replies that
 * TaskBase.sendRequest exchanges with the server. The caller sizes and writes the body from
 * buildRequestBody after configureConnection. The response stream reaches parseResponse only on
 * HTTP 200.
 */
package com.lanretix.android.kpp2lib.internal.task

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import org.json.JSONObject

internal object HttpUtil {

    /**
     * リクエストボディ
     */
    fun buildRequestBody(
        request: String,
        packageName: String,
        deviceToken: String,
        idToken: String
    ): String {
        // For example, request "deprovi" gives the keys request, os "1", App_IDs and device_token.
        // Only "provi" adds id_token.
        val json = JSONObject().apply {
            put("request", request)
            put("os", "1")
            put("App_IDs", packageName)
            put("device_token", deviceToken)
            if (request == "provi") {
                put("id_token", idToken)
            }
        }
        val requestBody = json.toString()
        return requestBody
    }

    /**
     * サーバーレスポンスを読み取る
     */
    fun parseResponse(stream: InputStream): Triple<String, String, String> {
        val sb = StringBuilder()
        val reader = BufferedReader(InputStreamReader(stream))
        var line: String? = reader.readLine()
        // Line breaks are dropped as the lines are joined into one string.
        while (line != null) {
            sb.append(line)
            line = reader.readLine()
        }
        reader.close()
        val body = sb.toString()

        // A malformed body, or a missing status, code or message key, throws JSONException. That
        // is not an IOException, so sendRequest reports it as a network error.
        val json = JSONObject(body)
        val status = json.getString("status")
        val code = json.getString("code")
        val message = json.getString("message")
        return Triple(status, code, message)
    }

    /**
     * Http Timeout等のセットアップ
     */
    fun configureConnection(con: HttpURLConnection, contentLength: String) {
        con.apply {
            connectTimeout = 30000
            readTimeout = 30000

            requestMethod = "POST"
            setRequestProperty("Accept-Charset", "UTF-8")  // 返却される文字コード設定
            setRequestProperty("Connection", "close")
            setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            setRequestProperty("Content-Length", contentLength)
            // doOutput must be true before the caller writes the body through outputStream.
            doOutput = true
            doInput = true
        }
    }
}
