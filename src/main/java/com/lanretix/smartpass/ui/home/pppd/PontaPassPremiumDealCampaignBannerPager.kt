package com.lanretix.smartpass.ui.home.pppd

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.home.AutoScrollHorizontalPager

/**
 * Campaign banner pager of the premium deal frame. It scrolls by itself when there is more than
 * one banner (AutoScrollHorizontalPager).
 *
 * @param banners the campaign banners
 * @param loadUniqueKey key of the load, so a new load starts at the first page again
 * @param contentPadding padding of each banner image
 * @param onClick a banner was tapped, with its page index
 * @param listState the outer list's state, for impressions
 * @param onImpression a banner came into view
 */
@Composable
fun PontaPassPremiumDealCampaignBannerPager(
    banners: List<CampaignBanner>,
    loadUniqueKey: String,
    contentPadding: PaddingValues,
    onClick: PontaPassPremiumDealClickHandler,
    listState: ScrollableState?,
    onImpression: ((CampaignBanner) -> Unit)?,
) {
    AutoScrollHorizontalPager(
        items = banners,
        listKey = "shopping_banner",
        loadUniqueKey = loadUniqueKey,
        modifier = Modifier,
    ) { pagerState, pageIndex ->
        val banner = banners[pageIndex]
        // Both the outer list and this pager decide whether the banner is in view.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .impressionModifier(banner, onImpression, listState, pagerState),
        ) {
            // Padding comes before the click, so taps on the margin do nothing.
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = banner.logText.ifEmpty { "ショッピングバナー" },
                placeholder = ColorPainter(colorResource(R.color.osusume_image_background)),
                modifier = Modifier
                    .padding(contentPadding)
                    .clickableWithSound(
                        onClick = CampaignBannerClickAction(onClick, pageIndex, banner),
                    )
                    .widthIn(max = maxItemWidth)
                    .fillMaxWidth()
                    // 3:1 keeps the height reserved while the image loads.
                    .aspectRatio(3f),
            )
        }
    }
}

/**
 * Caps each banner at 500dp wide; with the 3:1 ratio that is at most about 167dp tall.
 */
private val maxItemWidth = 500.dp
