/*
 * Converts routing A/B-test responses into models and keeps every input entry, so the output has
 * the same length as the input. Both dates go through parseDate, which gives null when a date is
 * missing or cannot be parsed. Missing flags get defaults; isFtOnly defaults to true here, while
 * enabled defaults to false. Nested data falls back to an empty variant map, an empty route list,
 * or a Url with empty strings, and missing panel ids become 0.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.MyPageCardEntryStatusRoutingResponse
import com.lanretix.smartpass.core.model.abtesting.MyPageCardEntryStatusRouting
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object MyPageCardEntryStatusRoutingMapper : (List<MyPageCardEntryStatusRoutingResponse>) -> List<MyPageCardEntryStatusRouting> {
    override fun invoke(response: List<MyPageCardEntryStatusRoutingResponse>): List<MyPageCardEntryStatusRouting> =
        response.map {
            MyPageCardEntryStatusRouting(
                testName = it.testName.orEmpty(),
                startDate = parseDate(it.startDate),
                endDate = parseDate(it.endDate),
                enabled = it.enabled ?: false,
                isFtOnly = it.isFtOnly ?: true,
                variants =
                    it.variants?.mapValues { (_, variant) ->
                        MyPageCardEntryStatusRouting.Variant(
                            variantName = variant.variantName.orEmpty(),
                            functionAvailable = variant.functionAvailable ?: false,
                            routes =
                                variant.routes?.map { bltRoute ->
                                    MyPageCardEntryStatusRouting.Target(
                                        panelId = bltRoute.panelId ?: 0,
                                        panelGroupId = bltRoute.panelGroupId ?: 0,
                                        url =
                                            bltRoute.url?.let { url ->
                                                MyPageCardEntryStatusRouting.Url(
                                                    noUse = url.noUse.orEmpty(),
                                                    used = url.used.orEmpty(),
                                                )
                                            } ?: MyPageCardEntryStatusRouting.Url(noUse = "", used = ""),
                                    )
                                } ?: emptyList(),
                        )
                    } ?: emptyMap(),
            )
        }

    // Turns an offset like "+09:00" into "+0900" so that the "Z" pattern can parse it
    private fun parseDate(date: String?): Date? {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        val formattedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)

        return try {
            // Only an offset with a colon at the very end of the string is rewritten, and other
            // strings pass through unchanged. A null date skips parsing and returns null directly.
            date
                ?.replaceFirst("([+\\-])([0-9]{2}):([0-9]{2})$".toRegex(), "$1$2$3")
                ?.let { formattedDate.parse(it) }
        } catch (e: ParseException) {
            // Text that does not fit the pattern gives a null date instead of throwing, so a bad
            // date never fails the whole mapping.
            null
        }
    }
}
