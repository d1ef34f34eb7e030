/*
 * Builds a list of HomeAnshinData from response items, keeping only items whose type string
 * matches a known Type rawValue. For each kept item, the same id and url go into two parts: a
 * bubble part with the bubble text and image, and an item part with the item's own text and image.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HomeAnshinResponse
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeAnshinDataId

internal object HomeAnshinMapper : (HomeAnshinResponse) -> ArrayList<HomeAnshinData> {

    override operator fun invoke(response: HomeAnshinResponse): ArrayList<HomeAnshinData> {
        val list = ArrayList<HomeAnshinData>()
        response.items.forEach { item ->
            val type = HomeAnshinData.Type.entries.firstOrNull { it.rawValue == item.type }
            val result = if (type != null) {
                val bubble = HomeAnshinData.BubbleData(
                    id = HomeAnshinDataId(item.id),
                    url = item.url,
                    text = item.bubble.text,
                    imageUrl = item.bubble.imageUrl.toImageUrl()
                )
                val headerItem = HomeAnshinData.ItemData(
                    id = HomeAnshinDataId(item.id),
                    url = item.url,
                    text = item.text,
                    imageUrl = item.imageUrl.toImageUrl()
                )
                HomeAnshinData(
                    type = type,
                    bubble = bubble,
                    item = headerItem
                )
            } else null
            if (result != null) list.add(result)
        }
        return list
    }
}
