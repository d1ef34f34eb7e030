/*
 * Decodes JSON whose price_plans array pairs each group id with a list of price codes.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PricePlanResponse(
    @SerialName("price_plans")
    val pricePlans: List<PricePlan>,
) {
    /**
     * Neither field has a default, so decoding fails if either key is missing.
     */
    @Serializable
    data class PricePlan(
        @SerialName("group_id")
        val groupId: String,
        @SerialName("price_code")
        val priceCode: List<String>,
    )
}
