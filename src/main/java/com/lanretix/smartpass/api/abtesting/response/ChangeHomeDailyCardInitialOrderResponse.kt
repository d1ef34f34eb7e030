/*
 * Decodes a test's settings and its keyed variants through kotlinx.serialization, binding each
 * snake_case key to a nullable property.
 */
package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields without defaults accept null values but still require their keys to be present,
 * unless the decoder is configured to relax this.
 */
@Serializable
data class ChangeHomeDailyCardInitialOrderResponse(
    @SerialName("test_name") val testName: String?,
    @SerialName("start_date") val startDate: String?,
    @SerialName("end_date") val endDate: String?,
    @SerialName("is_ft_only") val isFtOnly: Boolean?,
    @SerialName("enabled") val enabled: Boolean?,
    @SerialName("variants") val variants: Map<String, Variant>?,
) {
    /**
     * Nothing here ties a variant's variant_name to the map key it is stored under.
     */
    @Serializable
    data class Variant(
        @SerialName("variant_name") val variantName: String?,
        @SerialName("function_available") val functionAvailable: Boolean?,
        @SerialName("url") val url: String?,
    )
}
