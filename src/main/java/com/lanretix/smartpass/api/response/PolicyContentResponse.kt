/*
 * Models a JSON policy content response for kotlinx.serialization, mapping snake_case keys onto
 * properties.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing list decodes as empty and a missing errors key as null.
 */
@Serializable
data class PolicyContentResponse(
    @SerialName("kiyaku_contents_list")
    val policyContentList: List<PolicyContent> = emptyList(),
    val errors: Errors? = null
) {
    /**
     * No field has a default, so decoding fails if any key is absent.
     */
    @Serializable
    data class PolicyContent(
        @SerialName("channel_code")
        val channelCode: String,
        @SerialName("kiyaku_code")
        val kiyakuCode: String,
        @SerialName("kiyaku_num_code")
        val kiyakuNumCode: String,
        @SerialName("kiyaku_text")
        val kiyakuText: String
    )

    /**
     * Only subcode may be omitted.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null
    )
}
