package com.lanretix.android.kpp2lib.internal.task

import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.util.LogUtil

internal class TaskForceProvisioning protected constructor() : TaskProvisioning(
    context = null!!,
    webapi = null!!,
    client = null!!,
    idToken = null!!,
    deviceToken = null!!,
    callbackToClient = null!!
) {

    /**
     * Unlike TaskProvisioning, this never skips provisioning, even when PROVISIONED within 30
     * days. In UNPROVISIONED it first retries a failed deprovisioning.
     */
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
