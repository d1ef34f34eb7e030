/*
 * Gives the library's web API tasks a shared lifecycle: run calls doWork only when shouldExecute
 * returns true, and subclasses override both. Subclasses build a body with HttpUtil and call
 * sendRequest on the worker thread. sendRequest blocks and invokes the WebApiCallback's onStart,
 * onSuccess or onResult before it returns. Provisioning state is kept in Shared under key_p_dt and
 * key_p_time, and a token whose deprovisioning failed is kept under key_d_failed_dt. A task ends
 * with finishTask, which reports the state, decrements the owner's execution count and posts the
 * result to the main thread.
 */
package com.lanretix.android.kpp2lib.internal.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.kpp2lib.internal.result.Result
import com.lanretix.android.kpp2lib.internal.util.LogUtil
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal abstract class TaskBase(
    val context: Context,
    val apiNo: Int,
    val webapi: String,
    val client: Client,
    val callbackToClient: Client.ClientCallback
) : Runnable {
    /**
     * onStart fires once a connection is open. onSuccess fires only for HTTP 200 with status
     * "success". onResult carries every failure: no connection, a server error status, a non-200
     * code or an exception.
     */
    interface WebApiCallback {
        fun onStart()
        fun onResult(result: Kpp2LibClient.Result)
        fun onSuccess()
    }

    /**
     * プロビジョニング済みFlag等を削除する
     */
    fun clearProvisionedInfo() {
        LogUtil.logDebug("Clear provisioned Info")
        // An empty token and a zero time are the values that mark the device as not provisioned.
        Shared.putValue(context, "key_p_dt", "")
        Shared.putValue(context, "key_p_time", 0)
    }

    /**
     * デプロビジョニング失敗時のDTを削除する
     */
    fun clearDeProvisioningFailedDt() {
        LogUtil.logDebug("Clear DeProvisioning Failed DT")
        Shared.putValue(context, "key_d_failed_dt", "")
    }

    /**
     * デプロビジョニング失敗時にDT保存する
     */
    fun saveDeProvisioningFailedDt(deviceToken: String) {
        LogUtil.logInfo("Save DeProvisioning Failed DT=$deviceToken")
        Shared.putValue(context, "key_d_failed_dt", deviceToken)
    }

    /**
     * デプロビジョニング
     */
    fun deProvision(context: Context, deviceToken: String) {
        // Sends one blocking "deprovi" request without touching key_p_dt. A failure stores the
        // token for deProvisioningRetry, and a success clears any stored failed token.
        LogUtil.logDebug("deviceToken=$deviceToken")
        if (TextUtils.isEmpty(deviceToken)) {
            LogUtil.logDebug("deviceToken is Empty")
            return
        }

        val packageName = context.packageName
        val requestBody = HttpUtil.buildRequestBody("deprovi", packageName, deviceToken, "")

        sendRequest(requestBody, object : WebApiCallback {
            override fun onStart() {}
            override fun onResult(result: Kpp2LibClient.Result) {
                // デプロビジョニング失敗時にDT保存
                saveDeProvisioningFailedDt(deviceToken)
            }
            override fun onSuccess() {
                clearDeProvisioningFailedDt()
            }
        })

        LogUtil.logDebug("")
    }

    /**
     * デプロビジョニング失敗時のリトライ
     */
    fun deProvisioningRetry(context: Context) {
        LogUtil.logDebug("")

        // 記録されたdeviceTokenを取得する
        val deviceToken = Shared.getString2(context, "key_d_failed_dt")
        // With no token left from a failed deprovision there is nothing to resend, so no request
        // is made.
        if (TextUtils.isEmpty(deviceToken)) {
            LogUtil.logDebug("deviceToken is Empty and No need to retry")
            return
        }

        val packageName = context.packageName
        val requestBody = HttpUtil.buildRequestBody("deprovi", packageName, deviceToken, "")

        sendRequest(requestBody, object : WebApiCallback {
            override fun onStart() {}
            override fun onResult(result: Kpp2LibClient.Result) {}
            override fun onSuccess() {}
        })

        // The stored token is cleared after this single attempt whatever its outcome, because the
        // callback above ignores the result.
        clearDeProvisioningFailedDt()

        LogUtil.logDebug("")
    }

    fun notifyState(state: Client.State) {
        LogUtil.logInfo("state=$state")

        callbackToClient.owner.stateNotify(state)
    }

    fun finishTask(state: Client.State, result: Kpp2LibClient.Result) {
        LogUtil.logInfo("state=$state code=" + result.code)
        val owner = callbackToClient.owner
        owner.stateNotify(state)

        // The decrement runs under owner.queueLock, so it is serialized with any other code
        // holding that lock.
        synchronized(owner.queueLock) {
            LogUtil.logInfo("End Task apiNo=" + apiNo + " executionNum=" + --owner.executionCount)
        }
        // The app's onResult runs on the main looper, while stateNotify above runs on the calling
        // worker thread.
        Handler(Looper.getMainLooper()).post { callbackToClient.callbackToApp.onResult(result) }
    }

    fun sendRequest(reqBody: String, callback: WebApiCallback) {
        LogUtil.logDebug("api=$webapi")

        var con: HttpURLConnection? = null
        try {
            // The connection is wrapped for Firebase Performance monitoring. The as? cast yields
            // null when it is not an HttpURLConnection, and that case is reported as a network
            // error.
            con = FirebasePerfUrlConnection
                .instrument(URL(webapi).openConnection()) as? HttpURLConnection
            if (con == null) {
                LogUtil.logDebug("openConnection failed")
                callback.onResult(
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.networkErrorParams,
                        ""
                    )
                )
                return
            }
            callback.onStart()
            // リクエストボディの長さを取得
            val contentLength = reqBody.length.toString()
            HttpUtil.configureConnection(con, contentLength)
            con.connect()

            // リクエストボディの出力
            val out = DataOutputStream(con.outputStream)
            // toByteArray encodes the body as UTF-8, matching the charset declared in
            // Content-Type.
            out.write(reqBody.toByteArray())

            if (con.responseCode == HttpURLConnection.HTTP_OK) {
                // 成功時の処理
                val (status, code, message) = HttpUtil.parseResponse(con.inputStream)
                LogUtil.logInfo("Server resp status=$status code=$code message=$message")
                if (status == "success") {
                    callback.onSuccess()
                } else {
                    callback.onResult(
                        Result.fromServerError(
                            apiNo = apiNo,
                            serverErrorCode = code,
                            serverErrorMessage = message
                        )
                    )
                }
            } else {
                LogUtil.logError("HTTP responseCode=${con.responseCode}")
                callback.onResult(
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.unknownErrorParams,
                        ""
                    )
                )
            }
        } catch (e: Exception) {
            // IOExceptions, such as timeouts and refused connections, map to unknownErrorParams.
            // Any other exception, including JSONException from parseResponse, maps to
            // networkErrorParams.
            if (e is IOException) {
                LogUtil.logError(e.toString())
                callback.onResult(
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.unknownErrorParams,
                        ""
                    )
                )
            } else {
                LogUtil.logError(e.toString())
                callback.onResult(
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.networkErrorParams,
                        ""
                    )
                )
            }
        } finally {
            // Runs on every path, including the early return when no connection could be opened.
            con?.disconnect()
        }
        LogUtil.logDebug("")
    }

    /**
     * With these defaults a bare TaskBase does nothing when run.
     */
    open fun shouldExecute(): Boolean = false
    open fun doWork() {}

    @WorkerThread
    override fun run() {
        LogUtil.logDebug("")
        // When shouldExecute returns false, the subclasses shown have already called finishTask
        // themselves.
        if (shouldExecute()) {
            doWork()
        }
        LogUtil.logDebug("")
    }
}
