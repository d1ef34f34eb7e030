/*
 * Holds an A/B test configuration decoded from JSON with kotlinx.serialization; every field is
 * nullable, so JSON nulls decode without error.
 */
package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Variants map string keys to Variant entries.
 */
@Serializable
class DailySideMenuFirstViewResponse(
    @SerialName("test_name") val testName: String?,
    @SerialName("start_date") val startDate: String?,
    @SerialName("end_date") val endDate: String?,
    @SerialName("enabled") val enabled: Boolean?,
    @SerialName("variants") val variants: Map<String, Variant>?,
){
    /**
     * Each variant carries a name, an availability flag and a URL.
     */
    @Serializable
    data class Variant(
        @SerialName("variant_name") val variantName: String?,
        @SerialName("function_available") val functionAvailable: Boolean?,
        @SerialName("url") val url: String?,
    )
}
