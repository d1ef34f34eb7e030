/*
 * Describes an A/B test for an entry text: each named variant may carry a config with text, font
 * size and light/dark colors for background and font.
 */
package com.lanretix.smartpass.core.model.abtesting

data class RepairSupportSurveyEntryText(
    val testName: String,
    val startDate: String,
    val endDate: String,
    val isFtOnly: Boolean,
    val enabled: Boolean,
    val variants: Map<String, Variant>
) {
    /**
     * Config is nullable, so a variant can exist with no text settings.
     */
    data class Variant(
        val variantName: String,
        val functionAvailable: Boolean,
        val config: Config?
    )

    data class Config(
        val text: String,
        val fontSize: Float,
        val backgroundColor: Color,
        val fontColor: Color
    )

    data class Color(
        val light: String,
        val dark: String
    )

    /**
     * Shared color presets as light/dark hex strings, built once on the companion and not tied to
     * any variant.
     */
    companion object {
        val tintColor = Color(
            light = "#FFFBE8E8",
            dark = "#1AD41E1E"
        )
        val accentColor = Color(
            light = "#FFD41E1E",
            dark = "#FFE98E8E"
        )
    }
}
