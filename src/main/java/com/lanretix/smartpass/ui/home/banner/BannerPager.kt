/*
 * Shows banners in an auto-rotating horizontal pager with a page indicator that can switch the
 * rotation on and off. One remembered flag, isEnabledState, drives the pager's autoScrollEnabled
 * and is flipped by the indicator's toggle. Each page loads the banner's large image at original
 * size. A click on a page goes through a variant-0 BannerClickAction, so it is throttled before
 * onClick runs. Impressions are reported to onIndexedClick using both the outer scrollState and
 * the pager's own state.
 */
package com.lanretix.smartpass.ui.home.banner

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.home.AutoScrollHorizontalPager
import com.lanretix.smartpass.ui.home.FixedAreaPageIndicator

/**
 * initialIndex is the first page shown; initiallyEnabled only seeds the rotation flag.
 */
@Composable
fun BannerPager(
    modifier: Modifier?,
    banners: List<Banner>,
    loadUniqueKey: String,
    autoScroll: Boolean,
    initialIndex: Int,
    initiallyEnabled: Boolean,
    onClick: (IndexedValue<Banner>) -> Unit,
    onPageChanged: (Int) -> Unit,
    onClickScrollToggle: (Int, Boolean) -> Unit,
    onIndexedClick: ((IndexedValue<Banner>) -> Unit)?,
    scrollState: ScrollableState?,
) {
    // remember has no keys, so later changes to initiallyEnabled do not reset the flag while this
    // stays in composition.
    val isEnabledState = remember {
        mutableStateOf(initiallyEnabled)
    }
    // With autoScroll true, each composition of this function sets the flag back to true.
    if (autoScroll) {
        isEnabledState.value = true
    }
    // Reading the value here makes a toggle recompose this function and pass the new flag to the
    // pager.
    val isEnabled = isEnabledState.value
    // Pages advance every 4000 ms while enabled, and a null modifier falls back to Modifier. The
    // toggle reports the page it was composed with and the new flag: on page 2 with rotation on, a
    // tap calls onClickScrollToggle(2, false). Images keep a 5:2.8 ratio, so a width of 100 gives
    // a height of 56.
    AutoScrollHorizontalPager(
        items = banners,
        listKey = "rotation_banner",
        loadUniqueKey = loadUniqueKey,
        modifier = modifier ?: Modifier,
        onPageChange = onPageChanged,
        intervalMillis = 4000,
        initialPage = initialIndex,
        autoScrollEnabled = isEnabled,
        overlayContent = { page, _ ->
            if (banners.size > 1) {
                // The indicator is shown only when there is more than one banner. The toggle
                // shares isEnabledState with the pager.
                FixedAreaPageIndicator(
                    pageCount = banners.size,
                    selectedPage = page,
                    autoScrollEnabled = isEnabledState.value,
                    userScrollEnabled = autoScroll,
                    onClickToggleScroll = { _ ->
                        isEnabledState.value = !isEnabledState.value
                        onClickScrollToggle(page, isEnabledState.value)
                    }
                )
            }
        },
        pageContent = { state, i ->
            val indexedValue = IndexedValue(i, banners[i])
            val painter = ColorPainter(colorResource(R.color.osusume_image_background))
            val model = ImageRequest.Builder(LocalContext.current)
                .data(banners[i].imageLarge)
                .size(Size.ORIGINAL)
                .build()
            AsyncImage(
                model = model,
                contentDescription = banners[i].contentAlt,
                placeholder = painter,
                modifier = Modifier
                    .clickableWithSound(onClick = { BannerClickAction(onClick, indexedValue, 0)() })
                    .fillMaxWidth()
                    .aspectRatio(5f / 2.8f)
                    .impressionModifier(
                        key = indexedValue,
                        onImpression = onIndexedClick,
                        scrollableState = scrollState,
                        secondScrollableState = state,
                    )
            )
        },
    )
}
