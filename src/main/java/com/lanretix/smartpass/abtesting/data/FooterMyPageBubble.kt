/*
 * Holds one A/B test variant's settings for a bubble, parsed by Gson using the snake_case key in
 * each SerializedName.
 */
package com.lanretix.smartpass.abtesting.data

import com.google.gson.annotations.SerializedName

/**
 * Offsets are keyed by strings, and each key gives an x/y pair.
 */
data class FooterMyPageBubble(
    @SerializedName("test_name") val testName: String,
    @SerializedName("variant_name") val variantName: String,
    @SerializedName("is_ft_only") val isFtOnly: Boolean,
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("text") val text: String,
    @SerializedName("bg_color") val bgColor: FooterMyPageBubbleColor,
    @SerializedName("fg_color") val fgColor: FooterMyPageBubbleColor,
    @SerializedName("offset") val offset: Map<String, FooterMyPageBubbleOffset>
)
