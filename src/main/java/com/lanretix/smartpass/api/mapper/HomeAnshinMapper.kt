package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HomeAnshinResponse
import com.lanretix.smartpass.core.model.HomeAnshinData

internal object HomeAnshinMapper : (HomeAnshinResponse) -> ArrayList<HomeAnshinData> {

    override operator fun invoke(response: HomeAnshinResponse): ArrayList<HomeAnshinData> {
        val list = ArrayList<HomeAnshinData>()
        // Items whose type matches no Type.rawValue are silently dropped rather than failing the
        // whole list. The remaining items keep response order.
        response.items.forEach { item ->
            val type = HomeAnshinData.Type.entries.firstOrNull { it.rawValue == item.type }
            val result = if (type != null) {
                // The bubble and header item share the item's id and url and differ only in text
                // and icon.
                val bubble = HomeAnshinData.BubbleData(
                    itemId = item.id,
                    linkUrl = item.url,
                    displayText = item.bubble.text,
                    icon = item.bubble.imageUrl.toModel()
                )
                val headerItem = HomeAnshinData.ItemData(
                    itemId = item.id,
                    linkUrl = item.url,
                    displayText = item.text,
                    icon = item.imageUrl.toModel()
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
