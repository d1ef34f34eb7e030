/*
 * Defines the JSON body for reporting push results: a wrapper whose "push_result" array holds one
 * Info entry per push, with each property mapped to its snake_case key.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encodes as an object with the single key "push_result"; an empty list becomes an empty array.
 */
@Serializable
data class PostPushResultReportBody(
    @SerialName("push_result")
    val list: List<Info>
) {
    /**
     * All four fields are non-null Strings with no defaults, so every entry must supply a value
     * for each key.
     */
    @Serializable
    data class Info(
        @SerialName("push_ID")
        val pushId: String,
        @SerialName("receive_time")
        val receiveTime: String,
        @SerialName("content_pull")
        val contentPull: String,
        @SerialName("push_setting")
        val pushSetting: String
    )
}
