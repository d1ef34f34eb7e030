/*
 * Converts A/B-test responses for the my-page card bubble into models, one output per input in
 * input order, with a fixed default for every missing value instead of dropping anything.
 * Timestamp strings go through parseDate, which yields null rather than throwing. Each nested
 * object (config, color, offset, shape) falls back field by field. A wholly missing object gets
 * the same values its absent fields would get, so both paths agree.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.MyPageCardBubbleResponse
import com.lanretix.smartpass.core.model.abtesting.MyPageCardBubble
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MyPageCardBubbleMapper : (List<MyPageCardBubbleResponse>) -> List<MyPageCardBubble> {
    /**
     * Returns null for a null input, or for text the pattern cannot parse because ParseException
     * is caught; any other exception still propagates.
     */
    private fun parseDate(value: String?): Date? {
        return try {
            // Turns a "+09:00" style offset into "+0900" so that the Z pattern can parse it
            val normalized = value?.let { Regex("([+\\-])([0-9]{2}):([0-9]{2})$").replaceFirst(it, "$1$2$3") }
            // A new formatter is built on each call. The pattern needs a colon-free offset, e.g.
            // "-05:30" arrives as "-0530", while an offset already lacking a colon passes through
            // the regex unchanged.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
            normalized?.let { format.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * No item, variant or bubble is ever skipped. enabled falls back to false but isFtOnly to
     * true, so a bare item comes out disabled and FT-only. A null testName becomes "", null
     * variants an empty map, and null bubbles an empty list; a null panelId or panelGroupId
     * becomes 0.
     */
    override fun invoke(response: List<MyPageCardBubbleResponse>): List<MyPageCardBubble> {
        return response.map { item ->
            MyPageCardBubble(
                testName = item.testName.orEmpty(),
                startDate = parseDate(item.startDate),
                endDate = parseDate(item.endDate),
                enabled = item.enabled ?: false,
                isFtOnly = item.isFtOnly ?: true,
                variants = item.variants?.mapValues { (_, value) ->
                    MyPageCardBubble.Variant(
                        variantName = value.variantName.orEmpty(),
                        functionAvailable = value.functionAvailable ?: false,
                        bubbles = value.bubbles?.map { bubble ->
                            MyPageCardBubble.Target(
                                panelId = bubble.panelId ?: 0,
                                panelGroupId = bubble.panelGroupId ?: 0,
                                bubble = bubble.bubble?.let { config ->
                                    MyPageCardBubble.Config(
                                        text = config.text.orEmpty(),
                                        backgroundColor = config.backgroundColor?.let {
                                            // A color present with one side null keeps the given
                                            // side and fills only the other. For example, light
                                            // given and dark null makes dark the fixed dark
                                            // fallback.
                                            MyPageCardBubble.Color(
                                                light = it.light ?: "#C0000E",
                                                dark = it.dark ?: "#D4A400",
                                            )
                                        } ?: MyPageCardBubble.Color("#C0000E", "#D4A400"),
                                        fontColor = config.fontColor?.let {
                                            // Font color follows the same per-side fallback rule,
                                            // with its own pair distinct from the background pair.
                                            MyPageCardBubble.Color(
                                                light = it.light ?: "#FFFFFF",
                                                dark = it.dark ?: "#000000",
                                            )
                                        } ?: MyPageCardBubble.Color("#FFFFFF", "#000000"),
                                        offset = config.offset?.let {
                                            // A missing x becomes 0 and a missing y becomes -12,
                                            // the same pair used when the whole offset object is
                                            // absent.
                                            MyPageCardBubble.Offset(
                                                x = it.x ?: 0,
                                                y = it.y ?: -12,
                                            )
                                        } ?: MyPageCardBubble.Offset(0, -12),
                                        shape = config.shape?.let {
                                            // The positional fallback Shape(4, 6, 4) lines up with
                                            // corner, pointerBase and pointerLength, matching the
                                            // per-field defaults above.
                                            MyPageCardBubble.Shape(
                                                corner = it.corner ?: 4,
                                                pointerBase = it.pointerBase ?: 6,
                                                pointerLength = it.pointerLength ?: 4,
                                            )
                                        } ?: MyPageCardBubble.Shape(4, 6, 4),
                                    )
                                } ?: MyPageCardBubble.Config(
                                    text = "",
                                    backgroundColor = MyPageCardBubble.Color("#C0000E", "#D4A400"),
                                    fontColor = MyPageCardBubble.Color("#FFFFFF", "#000000"),
                                    offset = MyPageCardBubble.Offset(0, -12),
                                    shape = MyPageCardBubble.Shape(4, 6, 4),
                                ),
                            )
                        } ?: emptyList(),
                    )
                } ?: emptyMap(),
            )
        }
    }
}
