/*
 * Decodes a JSON A/B test configuration into nested serializable classes: test metadata, named
 * variants, each variant's routing targets and each target's URL pair. Every property is nullable,
 * so explicit JSON nulls decode without error, and the dates stay raw strings.
 */
package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyPageCardEntryStatusRoutingResponse(
    @SerialName("test_name")
    val testName: String?,

    @SerialName("start_date")
    val startDate: String?,

    @SerialName("end_date")
    val endDate: String?,

    @SerialName("enabled")
    val enabled: Boolean?,

    @SerialName("is_ft_only")
    val isFtOnly: Boolean?,

    @SerialName("variants")
    val variants: Map<String, Variant>?
) {
    /**
     * One test arm, found by its string key in the variants map; routes can be null or empty.
     */
    @Serializable
    data class Variant(
        @SerialName("variant_name")
        val variantName: String?,

        @SerialName("function_available")
        val functionAvailable: Boolean?,

        @SerialName("routes")
        val routes: List<Target>?
    )

    /**
     * One routing target, pointing at a panel and panel group by integer ids.
     */
    @Serializable
    data class Target(
        @SerialName("panel_id")
        val panelId: Int?,

        @SerialName("panel_group_id")
        val panelGroupId: Int?,

        @SerialName("url")
        val url: Url?
    )

    /**
     * The JSON key nouse decodes into noUse, since SerialName keeps the wire spelling.
     */
    @Serializable
    data class Url(
        @SerialName("nouse")
        val noUse: String?,
        @SerialName("used")
        val used: String?
    )
}
