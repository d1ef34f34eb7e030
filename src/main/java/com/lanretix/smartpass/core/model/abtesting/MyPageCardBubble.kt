/*
 * Standalone A/B test model, not an AbTestCdnData: nullable Date bounds, and variants each listing
 * speech bubbles tied to a panel with text, colors, offset and shape.
 */
package com.lanretix.smartpass.core.model.abtesting

import java.util.Date

/**
 * マイページのカードに表示する吹き出しのA/Bテスト情報
 */
data class MyPageCardBubble(
    val testName: String,
    val startDate: Date?,
    val endDate: Date?,
    val enabled: Boolean,
    val isFtOnly: Boolean,
    val variants: Map<String, Variant>,
) {
    data class Variant(
        val variantName: String,
        val functionAvailable: Boolean,
        val bubbles: List<Target>
    )

    /**
     * Pairs one bubble Config with a panel ID and a panel group ID.
     */
    data class Target(
        val panelId: Int,
        val panelGroupId: Int,
        val bubble: Config
    )

    data class Config(
        val text: String,
        val backgroundColor: Color,
        val fontColor: Color,
        val offset: Offset,
        val shape: Shape
    )

    data class Shape(
        val corner: Int,
        val pointerBase: Int,
        val pointerLength: Int
    )

    data class Offset(
        val x: Int,
        val y: Int
    )

    /**
     * Holds separate color strings for light and dark themes.
     */
    data class Color(
        val light: String,
        val dark: String
    )

    companion object
}
