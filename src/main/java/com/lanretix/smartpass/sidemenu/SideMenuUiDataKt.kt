/*
 * Maps a SynapseAppItem to a SideMenuSynapseItem, turning a null id or name into an empty string.
 * It takes the first message as the description, shows a badge when unreadCount is above zero and
 * keeps the source item.
 */
@file:JvmName("SideMenuUiDataKt")

package com.lanretix.smartpass.sidemenu

import com.lanretix.smartpass.core.model.ImageUrl
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

internal fun toSideMenuSynapseItem(item: SynapseAppItem): SideMenuSynapseItem {
    val light = item.lightIconUrl.orEmpty()
    val dark = item.darkIconUrl.orEmpty()
    return SideMenuSynapseItem(
        id = item.id.orEmpty(),
        title = item.name.orEmpty(),
        description = item.messages?.getOrNull(0),
        // Both image variants are needed; otherwise no image is shown
        imageUrl = if (light.isEmpty() || dark.isEmpty()) {
            // Example: a light icon with a null dark icon gives an empty dark, so imageUrl is
            // null.
            null
        } else {
            ImageUrl(
                light = light,
                dark = dark,
            )
        },
        showBadge = item.unreadCount > 0,
        original = item,
    )
}
