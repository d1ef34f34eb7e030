/*
 * Runs provisioning as task number 1, sending a "provi" request with the device token and ID token
 * given to the constructor. When the state is PROVISIONED, shouldExecute repeats provisioning only
 * if the stored token differs or the last provisioning is older than 30 days. UNPROVISIONED
 * retries any pending deprovision and then proceeds, and any other state ends the task. On success
 * the token and current time are stored and the task ends PROVISIONED. On failure provisioning
 * info is cleared and the task ends UNPROVISIONED with the failure result.
 */
package com.lanretix.android.kpp2lib.internal.task

import android.content.Context
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.kpp2lib.internal.result.Result
import com.lanretix.android.kpp2lib.internal.util.LogUtil
import java.util.concurrent.TimeUnit

internal open class TaskProvisioning(
    context: Context,
    webapi: String,
    client: Client,
    val idToken: String,
    val deviceToken: String,
    callbackToClient: Client.ClientCallback
) : TaskBase(context, 1, webapi, client, callbackToClient) {
    override fun shouldExecute(): Boolean {
        LogUtil.logDebug("")

        val state = client.getState()
        LogUtil.logInfo("state=$state")
        val shouldExecute = when (state) {
            Client.State.PROVISIONED -> {
                // Check provisioned device token
                val storedDeviceToken = Shared.getString2(context, "key_p_dt")
                // The old token is deprovisioned synchronously before provisioning proceeds with
                // the new one. A failure there leaves the old token in key_d_failed_dt, and an
                // empty stored token sends nothing.
                if (storedDeviceToken != deviceToken) {
                    LogUtil.logDebug("storedDeviceToken != deviceToken")
                    deProvision(context, storedDeviceToken)
                    true
                } else {
                    // Check whether API has been executed in 30 days
                    val provisionedTime = Shared.getProvisionTime(context)
                    // 30 days is 2,592,000,000 ms. If provisioned at time t, a run at t + 31 days
                    // passes validityPeriod and provisions again. A run at t + 29 days finishes as
                    // PROVISIONED without a request.
                    val provisionedPeriod = TimeUnit.DAYS.toMillis(30)
                    val validityPeriod = provisionedTime + provisionedPeriod
                    val currentTime = System.currentTimeMillis()
                    if (currentTime > validityPeriod) {
                        LogUtil.logDebug("Over 30 days")
                        true
                    } else {
                        LogUtil.logDebug("Not over 30 days")
                        // Terminate | No need to provision
                        finishTask(
                            Client.State.PROVISIONED,
                            Result.toResult(
                                apiNo = apiNo,
                                params = Result.syncParams,
                                ""
                            )
                        )
                        false
                    }
                }
            }
            Client.State.UNPROVISIONED -> {
                // Retry de-provision, then continue
                deProvisioningRetry(context)
                // deProvisioningRetry blocks until its request completes, so the retry is finished
                // before doWork sends the provisioning request.
                true
            }
            else -> {
                // Unknown state
                // Terminate
                LogUtil.logError("Illegal State: $state")
                finishTask(
                    Client.State.UNPROVISIONED,
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.networkErrorParams,
                        ""
                    )
                )
                false
            }
        }

        LogUtil.logWarning("$shouldExecute")
        return shouldExecute
    }

    final override fun doWork() {
        LogUtil.logDebug("")

        val packageName = context.packageName
        val requestBody = HttpUtil.buildRequestBody("provi", packageName, deviceToken, idToken)

        sendRequest(requestBody, object : WebApiCallback {
            override fun onStart() {
                // Process of callback is notifyState.
                notifyState(Client.State.PROVISIONING)
            }

            // A failure clears any earlier provisioned token and time as well, not just this
            // attempt's.
            override fun onResult(result: Kpp2LibClient.Result) {
                // Process of callback is finishTask.
                clearProvisionedInfo()

                // Terminate
                finishTask(Client.State.UNPROVISIONED, result)
            }

            override fun onSuccess() {
                // Process of callback is finishTask.

                // プロビジョニング済のDTを保持する
                LogUtil.logInfo("Save provisioned Info　DT=$deviceToken")
                // Storing the current time below restarts the 30-day window that shouldExecute
                // checks.
                Shared.putValue(context, "key_p_dt", deviceToken)

                // 最後のプロビジョニング実行時刻を保持する
                Shared.putValue(context, "key_p_time", System.currentTimeMillis())

                // デプロビジョニング失敗時にDTを削除する
                clearDeProvisioningFailedDt()

                // Terminate | Provisioning success
                finishTask(
                    Client.State.PROVISIONED,
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.syncParams,
                        ""
                    )
                )
            }
        })

        LogUtil.logDebug("")
    }
}
