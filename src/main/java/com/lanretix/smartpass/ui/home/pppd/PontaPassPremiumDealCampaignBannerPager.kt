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
 * Shopping banner pager component for the Campaign Banner section.
 *
 * - Supports horizontal auto scroll via `AutoScrollHorizontalPager`
 *
 * @param banners List of campaign banners
 * @param loadUniqueKey Key passed through to `AutoScrollHorizontalPager`
 * @param contentPadding Content padding for each banner image
 * @param onClick Click event handler for banners
 * @param listState Shared scroll state used for impression tracking
 * @param bannerListener Optional [ItemClickAdapter] used for impression tracking
 */
@Composable
fun PontaPassPremiumDealCampaignBannerPager(
    banners: List<CampaignBanner>,
    loadUniqueKey: String,
    contentPadding: PaddingValues,
    onClick: PontaPassPremiumDealClickHandler,
    listState: ScrollableState?,
    bannerListener: ItemClickAdapter?,
) {

    // Pages come from banners and each page reads banners[pageIndex], so both must refer to the
    // same list.
    AutoScrollHorizontalPager(
        items = banners,
        id = "shopping_banner",
        loadUniqueKey = loadUniqueKey,
        modifier = Modifier,
    ) { pagerState, pageIndex ->
        val banner = banners[pageIndex]
        // impressionModifier gets the banner plus both the outer list state and this pager's
        // state, so visibility tracking covers vertical scrolling and paging.
        Box(
            contentAlignment = Alignment.Center, // 中央揃えにする
            modifier = Modifier
                .fillMaxWidth()
                .impressionModifier(
                    itemAnalytics = banner,
                    itemClickAdapter = bannerListener,
                    listState = listState,
                    pagerState = pagerState,
                ) // 各ページの表示状態を監視
        ) {
            // Padding comes before clickableWithSound, so taps on the padded margin do nothing.
            // needSound = false keeps clicks silent.
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = "ショッピングバナー",
                placeholder = ColorPainter(colorResource(R.color.osusume_image_background)), // ロード中は背景色を表示
                modifier = Modifier
                    .padding(contentPadding)
                    .clickableWithSound(
                        action = CampaignBannerClickAction(
                            index = pageIndex,
                            banner = banner,
                            onClick = onClick
                        ),
                        needSound = false,
                    )
                    .widthIn(max = maxItemWidth)
                    .fillMaxWidth()
                    // バナーの縦横比を3:1に設定。画像の読み込み中から縦幅を確保し、表示時のガタつきを防ぎます。
                    .aspectRatio(3f),
            )
        }
    }
}

/**
 * This caps each banner at 500dp wide. With the 3:1 aspect ratio, the height stays at most about
 * 167dp (500 / 3).
 */
private val maxItemWidth = 500.dp
