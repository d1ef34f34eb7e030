/*
 * Fills a LazyListScope with the side menu rows in a fixed order: banners, then each link group
 * (spacer, optional title, its items), then, only if synapse items exist, a divider, an au section
 * header and the synapse rows. Implementing Function1<LazyListScope, Unit> lets an instance be
 * passed wherever a lazy list content lambda is expected. Row content types and synapse keys are
 * built from SideMenuListLambda kinds 8 to 11. The click, impression and image loader arguments
 * are passed unchanged to the row content classes.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

class SideMenuListBuilder(
  private val banners: List<SideMenuUiData.Banner>,
  private val linkItems: List<SideMenuUiData.LinkItems>,
  private val synapseItems: List<SideMenuSynapseItem>,
  private val onClickBanner: (SideMenuUiData.Banner) -> Unit,
  private val onClickLinkItem: (SideMenuUiData.LinkItem) -> Unit,
  private val imageLoader: ImageLoader?,
  private val onClickSynapseItem: (SynapseAppItem) -> Unit,
  private val onSynapseItemImpression: (SynapseAppItem) -> Unit
) : Function1<LazyListScope, Unit> {
  override fun invoke(scope: LazyListScope) {
    scope.items(
      count = banners.size,
      contentType = SideMenuBannerContentType(SideMenuListLambda(8), banners)
    ) { index ->
      with(SideMenuBannerContent(banners, onClickBanner)) { invoke(index) }
    }
    linkItems.forEachIndexed { index, groupedItems ->
      val title = groupedItems.title
      // This item is added for every group, but for group 0 it draws nothing, so 24 dp gaps appear
      // only between groups.
      scope.item { if (index > 0) Spacer(modifier = Modifier.height(24.dp)) }
      if (title != null) {
        scope.item(contentType = SideMenuLambda(1)) {
          Text(
            text = title,
            modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 4.dp),
            style = TextStyle(
              fontSize = 12.sp,
            ),
          )
        }
      }

      scope.items(
        count = groupedItems.items.size,
        contentType = SideMenuLinkItemContentType(SideMenuListLambda(9), groupedItems.items)
      ) { index ->
        with(SideMenuLinkItemContent(groupedItems.items, onClickLinkItem, imageLoader)) { invoke(index) }
      }
    }

    // With no synapse items, the divider and the section header are skipped as well.
    if (synapseItems.isNotEmpty()) {
      scope.item {
        // The spacer appears only when link groups sit above the divider.
        if (linkItems.isNotEmpty()) Spacer(modifier = Modifier.height(24.dp))
        with(SideMenuLinkDivider(linkItems)) { invoke() }
      }

      scope.item(
        key = "section_au_service",
        contentType = SideMenuLambda(1),
      ) {
        SideMenuSection(title = LocalContext.current.getString(R.string.side_menu_header_au))
      }

      // Keys come from kind 10, which returns each item's id, so ids must be unique and must
      // differ from "section_au_service", as Compose requires distinct keys.
      scope.items(
        count = synapseItems.size,
        key = SideMenuItemKey(SideMenuListLambda(10), synapseItems),
        contentType = SideMenuItemContentType(SideMenuListLambda(11), synapseItems)
      ) { index ->
        with(SideMenuItemContent(synapseItems, onClickSynapseItem, imageLoader, onSynapseItemImpression)) {
          invoke(index)
        }
      }
    }
  }
}
