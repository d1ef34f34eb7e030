/*
 * Defines a serializable request body that pairs a channel code with a list of code pairs, written
 * under the snake_case JSON keys channel_code and kiyaku_request_list.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 利用規約内容文取得のリクエストBodyペイロード
 *
 * @param channelCode チャネルコード
 * @param policyRequestList 規約コードと規約番号コードの組のリスト
 */
@Serializable
data class PostGetPolicyContentsBody(
    @SerialName("channel_code") val channelCode: String,
    @SerialName("kiyaku_request_list") val policyRequestList: List<PolicyRequest>
) {
    /**
     * Each list entry becomes an object with kiyaku_code and kiyaku_num_code, both required
     * because neither has a default.
     */
    @Serializable
    data class PolicyRequest(
        @SerialName("kiyaku_code") val kiyakuCode: String,
        @SerialName("kiyaku_num_code") val kiyakuNumCode: String
    )
}
