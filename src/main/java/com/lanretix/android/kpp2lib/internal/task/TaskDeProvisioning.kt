/*
 * Runs deprovisioning as a task: shouldExecute gates on the client state, and doWork sends a
 * "deprovi" request for the token saved at provisioning. Only PROVISIONED proceeds. UNPROVISIONED
 * first resends any token left by an earlier failed deprovision, then finishes with a sync result.
 * Any other state finishes as UNPROVISIONED with a network error. Whatever the server answers,
 * local provisioning info is cleared and the task ends UNPROVISIONED, and on failure the token is
 * kept under key_d_failed_dt for a later retry.
 */
package com.lanretix.android.kpp2lib.internal.task

import android.content.Context
import android.text.TextUtils
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.kpp2lib.internal.result.Result
import com.lanretix.android.kpp2lib.internal.util.LogUtil

internal class TaskDeProvisioning(
    context: Context,
    apiNo: Int,
    webApiUrl: String,
    client: Client,
    clientCallback: Client.ClientCallback
) : TaskBase(context, apiNo, webApiUrl, client, clientCallback) {
    override fun shouldExecute(): Boolean {
        LogUtil.logDebug("")

        val state = client.getState()
        LogUtil.logInfo("state=$state")
        val shouldExecute = when (state) {
            Client.State.PROVISIONED -> {
                // Continue
                true
            }
            Client.State.UNPROVISIONED -> {
                // An empty stored token sends nothing. The outcome of this resend does not change
                // the sync result reported below.
                deProvision(context, Shared.getString2(context, "key_d_failed_dt"))

                // Terminate | No need to de-provision
                finishTask(
                    Client.State.UNPROVISIONED,
                    Result.toResult(
                        apiNo = apiNo,
                        params = Result.syncParams,
                        ""
                    )
                )
                false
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

    override fun doWork() {
        LogUtil.logDebug("")

        val storedDeviceToken = Shared.getString2(context, "key_p_dt")
        // A PROVISIONED state with no stored token cannot be deprovisioned, so the task ends with
        // a network error and no request is sent.
        if (TextUtils.isEmpty(storedDeviceToken)) {
            LogUtil.logDebug("device token is empty")
            finishTask(
                Client.State.UNPROVISIONED,
                Result.toResult(
                    apiNo = apiNo,
                    params = Result.networkErrorParams,
                    ""
                )
            )
            return
        }

        val deviceToken = storedDeviceToken

        val packageName = context.packageName
        val requestBody = HttpUtil.buildRequestBody("deprovi", packageName, deviceToken, "")

        sendRequest(requestBody, object : WebApiCallback {
            override fun onStart() {
                // Process of callback is notifyState.
                notifyState(Client.State.DE_PROVISIONING)
            }

            // Clearing and then saving leaves key_d_failed_dt holding exactly this token,
            // replacing any older one.
            override fun onResult(result: Kpp2LibClient.Result) {
                // Process of callback is finishTask.
                clearProvisionedInfo()

                // デプロビジョニング失敗時にDTを削除する
                clearDeProvisioningFailedDt()

                // デプロビジョニング失敗時にDT保存する
                saveDeProvisioningFailedDt(deviceToken)
                // Terminate | De-provisioning failed
                finishTask(Client.State.UNPROVISIONED, result)
            }

            // Success clears both the provisioning info and any pending failed token, so no retry
            // is left behind.
            override fun onSuccess() {
                // Process of callback is finishTask.
                clearProvisionedInfo()

                // デプロビジョニング失敗時にDTを削除する
                clearDeProvisioningFailedDt()

                // Terminate | De-provisioning success
                finishTask(
                    Client.State.UNPROVISIONED,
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
