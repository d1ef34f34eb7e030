/*
 * Turns a premium deal panel response into the core panel model. It keeps only items whose
 * required fields are present and whose start and end times parse with the offset timestamp
 * pattern. A missing items list makes the whole call fail with
 * SmartpassApiException.InvalidResponse. A bad item is dropped without error, so the result can be
 * shorter than the response, or empty. The object holds no state and builds a new SimpleDateFormat
 * for each value it checks.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.PontaPassPremiumDealPanelResponse
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal object PontaPassPremiumDealPanelMapper : (PontaPassPremiumDealPanelResponse) -> PontaPassPremiumDealPanel {
    override fun invoke(response: PontaPassPremiumDealPanelResponse): PontaPassPremiumDealPanel = mapToPanel(response)

    fun mapToPanel(response: PontaPassPremiumDealPanelResponse): PontaPassPremiumDealPanel {
        // A null items list counts as a broken response rather than an empty panel; an empty list
        // is accepted and gives a panel with no items.
        val items = response.items ?: throw SmartpassApiException.InvalidResponse(
            IllegalStateException("items was null")
        )

        return PontaPassPremiumDealPanel(
            items = items.mapNotNullTo(ArrayList()) { item ->
                val publicStarted = item.publicStarted?.let { rawString ->
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
                        .apply {
                            try {
                                parse(rawString)
                            } catch (e: ParseException) {
                                // Leaves the let with null, which makes the when below drop the
                                // item.
                                return@let null
                            }
                        }
                    rawString
                }
                val publicEnded = item.publicEnded?.let { rawString ->
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
                        .apply {
                            try {
                                parse(rawString)
                            } catch (e: ParseException) {
                                return@let null
                            }
                        }
                    rawString
                }
                when {
                    // Any null among these required fields drops the item through mapNotNullTo;
                    // displayName and linkUrl may still be null in the model.
                    item.id == null -> null
                    item.itemId == null -> null
                    item.itemEnable == null -> null
                    item.imageUrl == null -> null
                    publicStarted == null -> null
                    publicEnded == null -> null
                    else -> {
                        PontaPassPremiumDealPanel.Item(
                            id = item.id.toLong(),
                            itemId = item.itemId,
                            itemEnable = item.itemEnable,
                            displayName = item.displayName,
                            imageUrl = with(item.imageUrl) {
                                ImageUrl(
                                    light = light,
                                    dark = dark,
                                )
                            },
                            publicStart = publicStarted,
                            publicEnd = publicEnded,
                            linkUrl = item.linkUrl,
                        )
                    }
                }
            }
        )
    }
}
