/*
 * Draws one synapse entry of a lazy list by index and reports it as an impression. The element is
 * cast to SideMenuSynapseItem and drawn with SideMenuItem and a remembered SynapseItemClick. A
 * DisposableEffect then runs SynapseItemImpression.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import coil.ImageLoader
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.ui.clickableWithSound
import com.sybedor.synapse.kddi.android.library.SynapseAppItem
import androidx.compose.ui.Modifier

class SideMenuItemContent(
    private val items: List<*>,
    private val onClick: (SynapseAppItem) -> Unit,
    private val imageLoader: ImageLoader?,
    private val onImpression: (SynapseAppItem) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index] as SideMenuSynapseItem
        // A null imageUrl gives no image; showBadge true gives Badge.Small, and false gives no
        // badge.
        SideMenuItem(
            title = item.title,
            image = item.imageUrl?.let { Image.UrlImage(it) },
            badge = if (item.showBadge) Badge.Small else null,
            imageLoader = imageLoader,
            modifier = Modifier.clickableWithSound(
                onClick = remember(onClick, item) { SynapseItemClick(onClick, item) }
            ),
            description = item.description
        )

        // Keyed on Unit, the effect runs once when the entry enters composition, so recomposing
        // with a new item or callback does not report it again while the entry stays composed.
        DisposableEffect(
            Unit,
            remember(onImpression, item) { SynapseItemImpression(onImpression, item) }
        )
    }
}
