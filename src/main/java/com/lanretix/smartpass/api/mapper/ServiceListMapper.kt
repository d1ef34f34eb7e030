/*
 * Turns a ServiceListResponse into a ServiceList of sections and bubbles, both copied into
 * ArrayLists in their original order. Section ids are wrapped in ServiceListSectionId and item ids
 * in ServiceListItemId. Item icons go through toImageUrl, and each bubble's colours go through
 * toColorCode.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.ServiceListResponse
import com.lanretix.smartpass.core.model.ServiceList
import com.lanretix.smartpass.core.model.ServiceListBubble
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.core.model.ServiceListItemId
import com.lanretix.smartpass.core.model.ServiceListSection
import com.lanretix.smartpass.core.model.ServiceListSectionId

internal object ServiceListMapper : (ServiceListResponse) -> ServiceList {
    override fun invoke(response: ServiceListResponse) = toServiceList(response)

    /**
     * Nothing is filtered, so every section, item and bubble in the response appears in the
     * result.
     */
    fun toServiceList(response: ServiceListResponse): ServiceList {
        return ServiceList(
            sections = response.sections.mapTo(ArrayList()) { sections ->
                ServiceListSection(
                    id = ServiceListSectionId(sections.id),
                    title = sections.title,
                    items = sections.items.mapTo(ArrayList()) { items ->
                        ServiceListItem(
                            url = items.url,
                            title = items.title,
                            imageUrl = items.iconUrl.toImageUrl(),
                            id = ServiceListItemId(items.id),
                        )
                    },
                )
            },
            bubbles = response.bubbles.mapTo(ArrayList()) {
                // targetId is wrapped in the same ServiceListItemId type as item ids. The
                // response's startDate and endDate become publicStart and publicEnd unchanged.
                ServiceListBubble(
                    targetId = ServiceListItemId(it.targetId),
                    text = it.text,
                    fontColor = it.fontColor.toColorCode(),
                    backgroundColor = it.backgroundColor.toColorCode(),
                    publicStart = it.startDate,
                    publicEnd = it.endDate,
                )
            },
        )
    }
}
