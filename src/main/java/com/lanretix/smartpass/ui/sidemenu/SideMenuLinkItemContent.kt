/*
 * Draws one link entry of a lazy list by index with SideMenuItem, using the item's own image and
 * badge and a remembered LinkItemClick.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import coil.ImageLoader
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.ui.clickableWithSound

class SideMenuLinkItemContent(
    private val items: List<*>,
    private val onClick: (SideMenuUiData.LinkItem) -> Unit,
    private val imageLoader: ImageLoader?
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws if the element is not a LinkItem or the index is out of range.
        val item = items[index] as SideMenuUiData.LinkItem
        // Link entries are drawn without a description.
        SideMenuItem(
            title = item.title,
            image = item.image,
            badge = item.badge,
            imageLoader = imageLoader,
            modifier = Modifier.clickableWithSound(
                onClick = remember(onClick, item) { LinkItemClick(onClick, item) }
            ),
            description = null
        )
    }
}
