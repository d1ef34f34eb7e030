/*
 * Converts a global navigation response into domain items and bubbles, mapping each list in
 * response order into a new ArrayList. The two lists are mapped independently. A bubble points at
 * an item only through targetId, wrapped in the same GlobalNavigationItemId type, and nothing here
 * checks that the target exists. Icon URLs and colors go through the toImageUrl and toColorCode
 * extensions.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.GlobalNavigationResponse
import com.lanretix.smartpass.core.model.GlobalNavigation
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.core.model.GlobalNavigationItemId

internal object GlobalNavigationMapper : (GlobalNavigationResponse) -> GlobalNavigation {

    override operator fun invoke(response: GlobalNavigationResponse): GlobalNavigation {
        return GlobalNavigation(
            items = response.items.mapTo(ArrayList()) { item ->
                GlobalNavigationItem(
                    id = GlobalNavigationItemId(item.id),
                    text = item.text,
                    url = item.url,
                    imageUrl = item.iconUrl.toImageUrl()
                )
            },
            bubbles = response.bubbles.mapTo(ArrayList()) { bubble ->
                GlobalNavigationBubble(
                    targetId = GlobalNavigationItemId(bubble.targetId),
                    text = bubble.text,
                    backgroundColor = bubble.backgroundColor.toColorCode(),
                    fontColor = bubble.fontColor.toColorCode(),
                    publicStart = bubble.startDate,
                    publicEnd = bubble.endDate
                )
            }
        )
    }
}
