/*
 * Converts footer bubble A/B-test responses into model objects and drops any test it cannot use.
 * Each test's variant map is rebuilt entry by entry. Colors fall back to fixed defaults one shade
 * at a time. Offsets are cut down to the two center-button keys, and a missing coordinate becomes
 * 0. A test is kept only if at least two variants survive, and its other missing fields become
 * empty strings or false.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.FooterMyPageBubbleResponse
import com.lanretix.smartpass.core.model.abtesting.FooterMyPageBubble

internal object FooterMyPageBubbleMapper : (List<FooterMyPageBubbleResponse>) -> List<FooterMyPageBubble> {
    val defaultBackgroundColor = "#FFFFFF"
    val defaultTextColor = "#0000FF"

    /**
     * The offset filter uses these keys. The later check for a size of 2 only works because this
     * list holds exactly two different keys.
     */
    val centerButtonKeys = listOf(
        "center_button_enabled",
        "center_button_disabled",
    )

    override fun invoke(response: List<FooterMyPageBubbleResponse>): List<FooterMyPageBubble> {
        return response.mapNotNull { item ->
            val variants = item.variants
                ?.mapNotNull { entry ->
                    val variant = entry.value
                    // Each shade falls back on its own. A bgColor that sets only light keeps that
                    // value and takes defaultBackgroundColor for dark. A missing bgColor takes the
                    // default for both shades.
                    val backgroundColor =
                        FooterMyPageBubble.FooterMyPageBubbleColor(
                            light = variant.bgColor?.light ?: defaultBackgroundColor,
                            dark = variant.bgColor?.dark ?: defaultBackgroundColor,
                        )
                    val textColor =
                        FooterMyPageBubble.FooterMyPageBubbleColor(
                            light = variant.fgColor?.light ?: defaultTextColor,
                            dark = variant.fgColor?.dark ?: defaultTextColor,
                        )
                    // Only variants that define offsets for both center button states are kept
                    val offset =
                        variant.offset
                            ?.filterKeys { it in centerButtonKeys }
                            ?.mapValues { offsetEntry ->
                                FooterMyPageBubble.FooterMyPageBubbleOffset(
                                    x = offsetEntry.value.x ?: 0,
                                    y = offsetEntry.value.y ?: 0,
                                )
                            }?.takeIf { it.size == 2 }
                            ?: return@mapNotNull null
                    // The key from the response map is kept, so the variant names in the output
                    // map match the response.
                    entry.key to
                        FooterMyPageBubble.FooterMyPageBubbleVariant(
                            variantName = variant.variantName.orEmpty(),
                            functionAvailable = variant.functionAvailable ?: false,
                            text = variant.text.orEmpty(),
                            bgColor = backgroundColor,
                            fgColor = textColor,
                            offset = offset,
                        )
                }?.toMap()
                ?.takeIf { it.size >= 2 }
                ?: return@mapNotNull null
            // This is reached only when two or more variants survive. For example, a test with
            // three variants, one of which lacks center_button_disabled, still maps with two. A
            // test with two variants where one fails the check is dropped entirely.
            FooterMyPageBubble(
                testName = item.testName.orEmpty(),
                startDate = item.startDate.orEmpty(),
                endDate = item.endDate.orEmpty(),
                isFtOnly = item.isFtOnly ?: false,
                enabled = item.enabled ?: false,
                variants = variants,
            )
        }
    }
}
