/*
 * Kotlinx.serialization classes that decode a JSON test payload: top-level test fields plus a map
 * of variants, each listing targets that pair panel ids with a bubble config of text, colors,
 * offset and shape.
 */
package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyPageCardBubbleResponse(
    @SerialName("test_name")
    val testName: String?,
    @SerialName("start_date")
    val startDate: String?,
    @SerialName("end_date")
    val endDate: String?,
    val enabled: Boolean?,
    @SerialName("is_ft_only")
    val isFtOnly: Boolean?,
    val variants: Map<String, Variant>?
) {
    /**
     * Its key in the variants map comes from the map itself, not from variantName.
     */
    @Serializable
    data class Variant(
        @SerialName("variant_name")
        val variantName: String?,
        @SerialName("function_available")
        val functionAvailable: Boolean?,
        val bubbles: List<Target>?
    )

    @Serializable
    data class Target(
        @SerialName("panel_id")
        val panelId: Int?,
        @SerialName("panel_group_id")
        val panelGroupId: Int?,
        val bubble: Config?
    )

    @Serializable
    data class Config(
        val text: String?,
        @SerialName("background_color")
        val backgroundColor: Color?,
        @SerialName("font_color")
        val fontColor: Color?,
        val offset: Offset?,
        val shape: Shape?
    )

    /**
     * Light and dark values stay raw strings; nothing parses them here.
     */
    @Serializable
    data class Color(
        val light: String?,
        val dark: String?
    )

    @Serializable
    data class Offset(
        val x: Int?,
        val y: Int?
    )

    /**
     * All three sizes are plain Ints with no unit fixed by this class.
     */
    @Serializable
    data class Shape(
        val corner: Int?,
        @SerialName("pointer_base")
        val pointerBase: Int?,
        @SerialName("pointer_length")
        val pointerLength: Int?
    )
}
