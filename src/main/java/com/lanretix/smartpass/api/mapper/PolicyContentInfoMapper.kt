/*
 * Wraps each entry of policyContentList in a PolicyContent with the same four fields, keeping list
 * order. An empty response list yields a PolicyContentInfo with an empty list.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PolicyContentResponse
import com.lanretix.smartpass.core.model.PolicyContentInfo

object PolicyContentInfoMapper : Mapper<PolicyContentResponse, PolicyContentInfo> {
    override fun invoke(response: PolicyContentResponse) = response.toPolicyContentInfo()

    private fun PolicyContentResponse.toPolicyContentInfo() =
        PolicyContentInfo(
            policyContentList = policyContentList.map {
                PolicyContentInfo.PolicyContent(
                    channelCode = it.channelCode,
                    kiyakuCode = it.kiyakuCode,
                    kiyakuNumCode = it.kiyakuNumCode,
                    kiyakuText = it.kiyakuText
                )
            }
        )
}
