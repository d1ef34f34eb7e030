@file:JvmName("SideMenuUiDataKt")

package com.lanretix.smartpass.sidemenu

import com.lanretix.smartpass.core.model.ImageUrl
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

internal fun toSideMenuSynapseItem(item: SynapseAppItem): SideMenuSynapseItem {
    val light = item.g.orEmpty()
    val dark = item.f.orEmpty()
    return SideMenuSynapseItem(
        itemId = item.id,
        name = item.appName,
        nickName = item.notificationTextList.getOrNull(0),
        // Both image variants are needed; otherwise no image is shown
        image = if (light.isEmpty() || dark.isEmpty()) {
            null
        } else {
            ImageUrl(
                light = light,
                dark = dark,
            )
        },
        isNotifiable = item.d > 0,
        item = item,
    )
}
