/*
 * Domain-facing contract for the two repair support calls, each taking an optional vtkt and
 * returning a core model.
 */
package com.lanretix.smartpass.api.repair

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CreateServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo

interface RepairSupportApi {
    suspend fun createServiceEligibleUserInfo(vtkt: String?): CreateServiceEligibleUserInfo

    /**
     * Exposes the InvalidResponse thrown on a missing body to Java callers as a checked exception.
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getServiceEligibleUserInfo(vtkt: String?): GetServiceEligibleUserInfo
}
