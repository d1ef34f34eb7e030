/*
 * Provisions in every state, reusing TaskProvisioning's doWork, which is final. Only UNPROVISIONED
 * first retries a pending deprovision. Unlike the parent, PROVISIONED is never skipped for a
 * matching token or the 30-day window.
 */
package com.lanretix.android.kpp2lib.internal.task

import android.content.Context
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.util.LogUtil

internal class TaskForceProvisioning(
    context: Context,
    webapi: String,
    client: Client,
    idToken: String,
    deviceToken: String,
    callbackToClient: Client.ClientCallback
) : TaskProvisioning(
    context = context,
    webapi = webapi,
    client = client,
    idToken = idToken,
    deviceToken = deviceToken,
    callbackToClient = callbackToClient
) {

    override fun shouldExecute(): Boolean {
        LogUtil.logDebug("")

        val state = client.getState()
        LogUtil.logInfo("state=$state")
        if (state == Client.State.UNPROVISIONED) {
            // Retry de-provision
            deProvisioningRetry(context)
        }

        // For all states: Execute provisioning
        LogUtil.logDebug("true")
        return true
    }
}
