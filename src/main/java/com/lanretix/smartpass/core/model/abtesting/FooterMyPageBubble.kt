/*
 * Holds the settings of one A/B test for a bubble: name, date strings, flags and a map of named
 * variants, each bundling text, colors and offsets.
 */
package com.lanretix.smartpass.core.model.abtesting

data class FooterMyPageBubble(
    val testName: String,
    val startDate: String,
    val endDate: String,
    val isFtOnly: Boolean,
    val enabled: Boolean,
    val variants: Map<String, FooterMyPageBubbleVariant>
) {
    companion object {
    }

    /**
     * Offsets map string keys to integer x/y pairs, so one variant can carry several positions.
     */
    data class FooterMyPageBubbleVariant(
        val variantName: String,
        val functionAvailable: Boolean,
        val text: String,
        val bgColor: FooterMyPageBubbleColor,
        val fgColor: FooterMyPageBubbleColor,
        val offset: Map<String, FooterMyPageBubbleOffset>
    )

    /**
     * Both colors are plain strings, and nothing here parses or checks their format.
     */
    data class FooterMyPageBubbleColor(
        val light: String,
        val dark: String

    )

    data class FooterMyPageBubbleOffset(
        val x: Int,
        val y: Int
    )
}
