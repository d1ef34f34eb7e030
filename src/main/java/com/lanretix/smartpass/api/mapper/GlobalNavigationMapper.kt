package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.GlobalNavigationResponse
import com.lanretix.smartpass.core.model.GlobalNavigation
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem

internal object GlobalNavigationMapper : (GlobalNavigationResponse) -> GlobalNavigation {

    override operator fun invoke(response: GlobalNavigationResponse): GlobalNavigation {
        // Items and bubbles are mapped separately. A bubble's targetId is copied as its id without
        // checking that a matching item exists. Display start and end are passed through as
        // received.
        return GlobalNavigation(
            items = response.items.map { item ->
                GlobalNavigationItem(
                    id = item.id,
                    text = item.text,
                    url = item.url,
                    imageUrl = item.iconUrl.toModel()
                )
            },
            bubbles = response.bubbles.map { bubble ->
                GlobalNavigationBubble(
                    id = bubble.targetId,
                    text = bubble.text,
                    backgroundColor = bubble.backgroundColor.toModel(),
                    fontColor = bubble.fontColor.toModel(),
                    displayStart = bubble.startDate,
                    displayEnd = bubble.endDate
                )
            }
        )
    }
}
