/*
 * Draws one banner of a lazy list, picked by index from an untyped list, and attaches
 * clickableWithSound with a remembered SideMenuBannerClick.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.resolveImageUrl

class SideMenuBannerContent(
    private val items: List<*>,
    private val onClick: (SideMenuUiData.Banner) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws if the element at index is not a Banner or the index is out of range.
        val banner = items[index] as SideMenuUiData.Banner
        val url = resolveImageUrl(banner.imageUrl)
        // When resolveImageUrl returns null, nothing is drawn for this entry.
        if (url != null) {
            SideMenuBanner(
                imageUrl = url,
                modifier = Modifier.clickableWithSound(
                    onClick = remember(onClick, banner) {
                        SideMenuBannerClick(onClick, banner)
                    }
                )
            )
        }
    }
}
