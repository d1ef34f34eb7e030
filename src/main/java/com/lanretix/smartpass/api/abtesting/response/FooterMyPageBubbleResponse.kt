/*
 * Describes an A/B experiment definition for the footer my-page bubble, decoded from JSON with
 * kotlinx.serialization, where each snake_case key maps to a camelCase property through
 * @SerialName. The top-level response holds the experiment's fields and a map of variants. Each
 * variant nests colours and a map of offsets. Every property is nullable, so a JSON null decodes
 * without error and callers must handle null at each level.
 */
package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * マイページバブル 実験定義
 */
@Serializable
data class FooterMyPageBubbleResponse(
    @SerialName("test_name")
    val testName: String?,
    @SerialName("start_date")
    val startDate: String?,
    @SerialName("end_date")
    val endDate: String?,
    @SerialName("is_ft_only")
    val isFtOnly: Boolean?,
    @SerialName("enabled")
    val enabled: Boolean?,
    @SerialName("variants")
    val variants: Map<String, FooterMyPageBubbleVariant>?,
) {
    /**
     * One variant, stored under a string key in the parent's variants map; its offset map is
     * likewise keyed by strings.
     */
    @Serializable
    data class FooterMyPageBubbleVariant(
        @SerialName("variant_name")
        val variantName: String?,
        @SerialName("function_available")
        val functionAvailable: Boolean?,
        @SerialName("text")
        val text: String?,
        @SerialName("bg_color")
        val bgColor: FooterMyPageBubbleColor?,
        @SerialName("fg_color")
        val fgColor: FooterMyPageBubbleColor?,
        @SerialName("offset")
        val offset: Map<String, FooterMyPageBubbleOffset>?
    )

    /**
     * Holds light and dark colour strings exactly as received; nothing here checks their format.
     */
    @Serializable
    data class FooterMyPageBubbleColor(
        @SerialName("light")
        val light: String?,
        @SerialName("dark")
        val dark: String?,
    )

    /**
     * Holds integer x and y values, each of which may be null independently.
     */
    @Serializable
    data class FooterMyPageBubbleOffset(
        @SerialName("x")
        val x: Int?,
        @SerialName("y")
        val y: Int?,
    )
}
