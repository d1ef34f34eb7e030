/*
 * Serializable ad ID request body with snake_case keys, where @Required makes ad_id_type mandatory
 * when decoding despite its default of 5.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostAdIdBody(
    @SerialName("ad_id") val adId: String,
    @Required @SerialName("ad_id_type") val adIdType: Int = 5,
)
