/*
 * Carries the referrer_id value decoded from JSON, which may be null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PartnerResponse(

    @SerialName("referrer_id")
    val referrerId: String?,
)
