/*
 * Serializable request body holding click-through entries as a JSON array under the key
 * "CT_result".
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * クリックスルーデータの報告に使用する体
 */
@Serializable
data class PostClickThroughReportBody(
    @SerialName(value = "CT_result")
    val list: List<Info>
) {
    /**
     * One entry; pushId and time serialize as "push_ID" and "CT_time", while reaction keeps its
     * own name.
     */
    @Serializable
    data class Info(
        /** pushId */
        @SerialName(value = "push_ID")
        val pushId: String,

        /** リアクション種類 */
        val reaction: String,

        /** 時間 */
        @SerialName(value = "CT_time")
        val time: Long
    )
}
