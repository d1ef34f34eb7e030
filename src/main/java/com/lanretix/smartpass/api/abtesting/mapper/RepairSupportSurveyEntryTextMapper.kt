/*
 * Converts A/B-test responses for the survey entry text into models and drops any test whose
 * variant map is null or has fewer than two entries. Every variant in a map is kept. Its config is
 * copied with text defaulting to empty and the font size defaulting to 14. Both colors fall back
 * to the model's tintColor and accentColor. Unlike FooterMyPageBubbleMapper, no single variant is
 * discarded, and a missing config stays null instead of getting defaults.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.RepairSupportSurveyEntryTextResponse
import com.lanretix.smartpass.core.model.abtesting.RepairSupportSurveyEntryText

internal object RepairSupportSurveyEntryTextMapper : (List<RepairSupportSurveyEntryTextResponse>) -> List<RepairSupportSurveyEntryText> {
    /**
     * The default colors come from the model's own tintColor and accentColor. They are used whole
     * when a color object is absent, or one shade at a time when it is partial.
     */
    val defaultPrimaryColor = RepairSupportSurveyEntryText.tintColor
    val defaultSecondaryColor = RepairSupportSurveyEntryText.accentColor
    /**
     * Used only when a config is present but has no fontSize. The f makes it a Float to match
     * config.fontSize.
     */
    val defaultFontSize = 14f

    override fun invoke(response: List<RepairSupportSurveyEntryTextResponse>): List<RepairSupportSurveyEntryText> =
        response.mapNotNull { item ->
            val variants =
                item.variants
                    ?.mapNotNull { entry ->
                        val variant = entry.value
                        // This lambda never returns null, so every entry goes into the map. Keys
                        // come from the source map and are already unique, so toMap loses nothing.
                        entry.key to
                            RepairSupportSurveyEntryText.Variant(
                                variantName = variant.variantName.orEmpty(),
                                functionAvailable = variant.functionAvailable ?: false,
                                config =
                                    variant.config?.let { config ->
                                        RepairSupportSurveyEntryText.Config(
                                            text = config.text.orEmpty(),
                                            fontSize = config.fontSize ?: defaultFontSize,
                                            backgroundColor =
                                                config.backgroundColor?.let {
                                                    // A missing color object uses tintColor as a
                                                    // whole. A partial one falls back per shade, so
                                                    // light alone keeps that light and takes dark from
                                                    // the default.
                                                    RepairSupportSurveyEntryText.Color(
                                                        light = it.light ?: defaultPrimaryColor.light,
                                                        dark = it.dark ?: defaultPrimaryColor.dark,
                                                    )
                                                } ?: defaultPrimaryColor,
                                            fontColor =
                                                config.fontColor?.let {
                                                    // Same rule with accentColor.
                                                    RepairSupportSurveyEntryText.Color(
                                                        light = it.light ?: defaultSecondaryColor.light,
                                                        dark = it.dark ?: defaultSecondaryColor.dark,
                                                    )
                                                } ?: defaultSecondaryColor,
                                        )
                                    },
                            )
                    }?.toMap()
                    ?.takeIf { it.size >= 2 }
                    ?: return@mapNotNull null
            // This is reached only with at least two variants. For example, keys A and B give a
            // two-entry map and the test is kept. A single key, or null variants, removes the
            // whole test from the result.
            RepairSupportSurveyEntryText(
                testName = item.testName.orEmpty(),
                startDate = item.startDate.orEmpty(),
                endDate = item.endDate.orEmpty(),
                isFtOnly = item.isFtOnly ?: false,
                enabled = item.enabled ?: false,
                variants = variants,
            )
        }
}
