/*
 * Models an entertainment reply with three content groups, each holding one id.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EntertainmentResponse(
    @SerialName("movie") val video: Contents,
    val music: Contents,
    @SerialName("book") val magazine: Contents
) {
    @Serializable
    data class Contents(
        @SerialName("contents_gr_id") val id: String
    )
}
