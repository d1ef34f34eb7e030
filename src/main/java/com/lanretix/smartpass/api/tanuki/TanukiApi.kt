/*
 * The app-facing contract for the three Tanuki lookups: each one suspends and returns a core
 * model.
 */
package com.lanretix.smartpass.api.tanuki

import com.lanretix.smartpass.core.model.MemberDetail
import com.lanretix.smartpass.core.model.PointStep
import com.lanretix.smartpass.core.model.UserInfo

interface TanukiApi {
    suspend fun getUserInfo(vtkt: String): UserInfo
    /**
     * The default implementation sends the last three strings as query parameters, unchanged.
     */
    suspend fun getPointStep(
        vtkt: String,
        period: String,
        todayPontapassContractFlag: String,
        todayLineCode: String
    ): PointStep
    suspend fun getMemberDetail(vtkt: String): MemberDetail
}
