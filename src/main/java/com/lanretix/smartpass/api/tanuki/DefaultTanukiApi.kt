/*
 * Implements TanukiApi by passing each call to the Retrofit client and turning the raw response
 * into a core model through a mapper, so code above this layer never sees the response types. The
 * vtkt string reaches the client unchanged.
 */
package com.lanretix.smartpass.api.tanuki

import com.lanretix.smartpass.api.mapper.MemberDetailMapper
import com.lanretix.smartpass.api.mapper.PointStepMapper
import com.lanretix.smartpass.api.mapper.UserInfoMapper
import com.lanretix.smartpass.core.model.MemberDetail
import com.lanretix.smartpass.core.model.PointStep
import com.lanretix.smartpass.core.model.UserInfo

class DefaultTanukiApi(
    private val client: TanukiApiClient,
) : TanukiApi {
    override suspend fun getUserInfo(vtkt: String): UserInfo {
        return UserInfoMapper.toUserInfo(client.getUserInfo(vtkt))
    }

    override suspend fun getPointStep(
        vtkt: String,
        period: String,
        todayPontapassContractFlag: String,
        todayLineCode: String
    ): PointStep {
        return PointStepMapper(client.getPointStep(vtkt, period, todayPontapassContractFlag, todayLineCode))
    }

    override suspend fun getMemberDetail(vtkt: String): MemberDetail {
        return MemberDetailMapper.toMemberDetail(client.getMemberDetail(vtkt))
    }
}
