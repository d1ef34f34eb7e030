/*
 * Shows campaign banners in an auto-scrolling horizontal pager, one full-width 3:1 image per page.
 * A tap on a banner goes to onClick, and each page's entry into composition goes to onImpression.
 */
package com.lanretix.smartpass.ui.home.shopping

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.clickable
import com.lanretix.smartpass.ui.home.AutoScrollHorizontalPager

@Composable
fun ShoppingCampaignBannerPager(
    banners: List<CampaignBanner>,
    loadUniqueKey: String,
    onClick: (CampaignBanner) -> Unit,
    onImpression: (CampaignBanner) -> Unit,
) {
    // The page lambda gets only an index and looks the banner up in banners. That index must
    // therefore stay inside the list.
    AutoScrollHorizontalPager(
        items = banners,
        listKey = "shopping_banner",
        loadUniqueKey = loadUniqueKey,
        modifier = Modifier,
    ) { _, index ->
        val banner = banners[index]
        // The colour resource fills the frame while the image loads. Padding comes before
        // clickable, so the 16 dp side margins do not respond to taps.
        AsyncImage(
            model = banner.imageUrl,
            contentDescription = "ショッピングバナー",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clickable(onClick = { onClick(banner) })
                .fillMaxWidth()
                .aspectRatio(3f),
            placeholder = ColorPainter(colorResource(R.color.dark_theme_on_surface100)),
        )
        // Fires onImpression once each time a page enters composition. Recomposing the same page
        // does not repeat it.
        DisposableEffect(Unit) {
            onImpression(banner)
            onDispose {}
        }
    }
}
