package com.lanretix.smartpass.ui.home.pppd

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPassPremiumDealState.Success

/**
 * The Ponta Pass premium deal frame: either a version-up image or a row of deal panels, followed by
 * the campaign banner pager when there are banners. Every callback is given this state's frame.
 *
 * @param onClickVersionUp the version-up image was tapped; gets its link URL
 * @param onClickTitle the frame title was tapped; gets the title's link URL
 * @param onClickItem a deal panel was tapped, with its position in the row
 * @param onClickCampaignBanner a campaign banner was tapped, with its page index
 * @param onFrameImpression the frame title came into view
 * @param onItemImpression a panel, the version-up image or a banner came into view; the position
 *   is 1 for panels and 2 for banners when both rows are shown, null otherwise
 */
@Composable
fun PontaPassPremiumDealShelf(
    pontaPassPremiumDealState: Success,
    onClickVersionUp: (HomeTitleSettings.FrameData, String) -> Unit,
    onClickTitle: (HomeTitleSettings.FrameData, String) -> Unit,
    onClickItem: (HomeTitleSettings.FrameData, Int, PontaPassPremiumDealPanel.Item) -> Unit,
    onClickCampaignBanner: (HomeTitleSettings.FrameData, Int, CampaignBanner) -> Unit,
    listState: ScrollableState? = null,
    onFrameImpression: (HomeTitleSettings.FrameData) -> Unit = FrameDataNoOp(),
    onItemImpression: (HomeTitleSettings.FrameData, PontaPassPremiumDealPanel.Item, Int?) -> Unit = UnusedArgsNoOp(),
    onBannerImpression: (HomeTitleSettings.FrameData, CampaignBanner, Int?) -> Unit = UnusedBannerArgsNoOp(),
) {
    val frameData = pontaPassPremiumDealState.frame
    val titleArea = frameData.titleArea
    HomeFrameScaffold(
        card = frameData.card,
        title = titleArea?.title,
        onTitleTextClick = { onClickTitle(frameData, it) },
        subTitle = titleArea?.subTitle,
        listState = listState,
        onTitleClick = { onFrameImpression(frameData) },
    ) { contentPadding ->
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth(),
        ) {
            val hasBanner = pontaPassPremiumDealState.campaignBannerList.isNotEmpty()
            // A panel counts only if it will render: a non-empty item list or a version-up image.
            val hasPanel = when (val panels = pontaPassPremiumDealState.panels) {
                is Success.Panels.ItemPanels -> panels.items.isNotEmpty()
                is Success.Panels.VersionUpPanel -> panels.versionUp != null
            }
            val bothShown = hasPanel && hasBanner
            val itemImpression = ItemClickAdapter(onItemImpression, frameData, bothShown, true)
            when (val panels = pontaPassPremiumDealState.panels) {
                is Success.Panels.VersionUpPanel ->
                    panels.versionUp?.let { versionUp ->
                        VersionUpPanel(
                            versionUp = versionUp,
                            contentPadding = contentPadding,
                            onClick = { url -> onClickVersionUp(frameData, url) },
                            listState = listState,
                            onImpression = itemImpression,
                        )
                    }

                is Success.Panels.ItemPanels ->
                    if (panels.items.isNotEmpty()) {
                        PontaPassPremiumDealShelfPanels(
                            list = panels.items,
                            contentPadding = contentPadding,
                            onClick = { index, item -> onClickItem(frameData, index, item) },
                            listState = listState,
                            onImpression = itemImpression,
                        )
                    }
            }
            if (hasBanner) {
                PontaPassPremiumDealCampaignBannerPager(
                    banners = pontaPassPremiumDealState.campaignBannerList,
                    loadUniqueKey = pontaPassPremiumDealState.loadUniqueKey,
                    contentPadding = contentPadding,
                    onClick = { index, banner -> onClickCampaignBanner(frameData, index, banner) },
                    listState = listState,
                    onImpression = BannerClickAdapter(onBannerImpression, frameData, bothShown, true),
                )
            }
        }
    }
}

/**
 * Horizontal row of deal panels. Taps go through ClickThrottle; the index given is the panel's
 * position in the list.
 */
@Composable
fun PontaPassPremiumDealShelfPanels(
    list: List<PontaPassPremiumDealPanel.Item>,
    contentPadding: PaddingValues,
    onClick: (Int, PontaPassPremiumDealPanel.Item) -> Unit,
    listState: ScrollableState?,
    onImpression: (PontaPassPremiumDealPanel.Item) -> Unit,
) {
    // The row's own state and the outer list's state both feed the impression check, so both
    // horizontal and vertical scrolling count.
    val rowState = rememberLazyListState()
    val keyFactory = ItemKeyFactory()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = rowState,
        contentPadding = contentPadding,
    ) {
        itemsIndexed(
            items = list,
            key = keyFactory,
            contentType = { _, item -> item::class.java.simpleName },
        ) { index, item ->
            PontaPassPremiumDealPanelItem(
                index = index,
                imageOption = item.imageUrl,
                description = item.displayName,
                onClick = { ClickThrottle.throttleClick { onClick(index, item) } },
                modifier = Modifier.impressionModifier(item, onImpression, listState, rowState),
            )
        }
    }
}

/**
 * Item that stands for the version-up image in impressions, so the image is reported like a panel.
 */
internal val versionUpImpressionItem = PontaPassPremiumDealPanel.Item(
    id = -1L,
    itemId = "バージョンアップパネル",
    itemEnable = false,
    displayName = null,
    imageUrl = com.lanretix.smartpass.core.model.ImageUrl("", ""),
    publicStart = "",
    publicEnd = "",
    linkUrl = null,
)

/**
 * Full-width image whose height follows the loaded image's aspect ratio; the URL is chosen by the
 * system dark or light theme. A failed load shows nothing.
 */
@Composable
fun VersionUpPanel(
    versionUp: PontaPassPremiumDealFrameSetting.VersionUp,
    contentPadding: PaddingValues,
    onClick: (String) -> Unit,
    listState: ScrollableState?,
    onImpression: (PontaPassPremiumDealPanel.Item) -> Unit,
) {
    val imageUrl = versionUp.imageUrl.selectUrl(isSystemInDarkTheme())
    // Size.ORIGINAL loads the image at its own size, so intrinsicSize gives the real ratio.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(imageUrl)
        .size(Size.ORIGINAL)
        .build()
    val painter = rememberAsyncImagePainter(model = request)
    if (painter.state is AsyncImagePainter.State.Error) return
    val intrinsic = painter.intrinsicSize
    val ratioModifier =
        if (intrinsic != androidx.compose.ui.geometry.Size.Unspecified && intrinsic.height > 0f) {
            Modifier.aspectRatio(intrinsic.width / intrinsic.height)
        } else {
            Modifier
        }
    Image(
        painter = painter,
        contentDescription = null,
        contentScale = ContentScale.FillWidth,
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding)
            .clickableWithSound(
                onClick = VersionUpClickAction(onClick, versionUp),
                enabled = versionUp.linkUrl.isNotEmpty(),
            )
            .impressionModifier(versionUpImpressionItem, onImpression, listState)
            .then(ratioModifier),
    )
}
