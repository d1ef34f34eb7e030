/*
 * Models an A/B test definition decoded from JSON with kotlinx.serialization: test metadata plus
 * variants keyed by name, each carrying text styling config. Every property is nullable, so a JSON
 * null is accepted for any of them.
 */
package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RepairSupportSurveyEntryTextResponse(
    @SerialName(value = "test_name") val testName: String?,
    @SerialName(value = "start_date") val startDate: String?,
    @SerialName(value = "end_date") val endDate: String?,
    @SerialName(value = "is_ft_only") val isFtOnly: Boolean?,
    val enabled: Boolean?,
    val variants: Map<String, Variant>?
) {
    /**
     * The map key and variantName are separate values, and nothing here checks that they match.
     */
    @Serializable
    data class Variant(
        @SerialName(value = "variant_name") val variantName: String?,
        @SerialName(value = "function_available") val functionAvailable: Boolean?,
        val config: Config?
    )

    @Serializable
    data class Config(
        val text: String?,
        @SerialName(value = "font_size") val fontSize: Float?,
        @SerialName(value = "background_color") val backgroundColor: Color?,
        @SerialName(value = "font_color") val fontColor: Color?
    )

    /**
     * Colors stay as unparsed strings, one under each of the light and dark keys.
     */
    @Serializable
    data class Color(val light: String?, val dark: String?)
}
