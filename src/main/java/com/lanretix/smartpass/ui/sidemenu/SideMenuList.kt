/*
 * Shows the side menu as a LazyColumn whose rows come from SideMenuListBuilder. The builder is
 * given the banners, link groups, synapse items, their click and impression callbacks and an
 * optional image loader.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import coil.ImageLoader
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

@Composable
fun SideMenuList(
    banners: List<SideMenuUiData.Banner>,
    linkItems: List<SideMenuUiData.LinkItems>,
    synapseItems: List<SideMenuSynapseItem>,
    onClickBanner: (SideMenuUiData.Banner) -> Unit,
    onClickLinkItem: (SideMenuUiData.LinkItem) -> Unit,
    onClickSynapseItem: (SynapseAppItem) -> Unit,
    onSynapseItemImpression: (SynapseAppItem) -> Unit,
    imageLoader: ImageLoader? = null
) {
    // Top and bottom content padding equal the system bar insets, so the first and last rows are
    // not left under the bars when scrolled to the ends. SideMenuListBuilder takes imageLoader
    // before the two synapse callbacks, which is not the order of this function's parameters.
    LazyColumn(
        contentPadding = PaddingValues(
            top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding(),
            bottom = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        ),
        content = SideMenuListBuilder(
            banners,
            linkItems,
            synapseItems,
            onClickBanner,
            onClickLinkItem,
            imageLoader,
            onClickSynapseItem,
            onSynapseItemImpression
        )
    )
}
