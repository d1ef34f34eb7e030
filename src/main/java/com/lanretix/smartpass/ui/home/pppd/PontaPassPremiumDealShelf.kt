package com.lanretix.smartpass.ui.home.pppd

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.CampaignBannerId
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MinVersion
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPassPremiumDealState.Success

/**
 * Frame sample with no subtitle. Its image URLs are empty and its dark and light background
 * colours differ.
 */
val shoppingFrame =
    HomeTitleSettings.FrameData(
        type = HomeTitleSettings.FrameType.PontaPassPremiumDeal,
        card =
            HomeTitleSettings.CardData(
                backgroundColor =
                    ColorCode(
                        dark = Color.parseColor("#F28920"),
                        light = Color.parseColor("#E07000"),
                    ),
            ),
        titleArea =
            HomeTitleSettings.TitleAreaData(
                title =
                    HomeTitleSettings.TitleData(
                        imageUrl =
                            ImageUrl(
                                dark = "",
                                light = "",
                            ),
                        displayName = "ショッピング",
                        displayNameAccessibility = "",
                    ),
                subTitle = null,
            ),
    )

/**
 * Same as shoppingFrame, but with a subtitle.
 */
val shoppingFrameWithSubtitle =
    HomeTitleSettings.FrameData(
        type = HomeTitleSettings.FrameType.PontaPassPremiumDeal,
        card =
            HomeTitleSettings.CardData(
                backgroundColor =
                    ColorCode(
                        dark = Color.parseColor("#F28920"),
                        light = Color.parseColor("#E07000"),
                    ),
            ),
        titleArea =
            HomeTitleSettings.TitleAreaData(
                title =
                    HomeTitleSettings.TitleData(
                        imageUrl =
                            ImageUrl(
                                dark = "",
                                light = "",
                            ),
                        displayName = "ショッピング",
                        displayNameAccessibility = "",
                    ),
                subTitle =
                    HomeTitleSettings.SubTitleData(
                        imageUrl =
                            ImageUrl(
                                dark = "",
                                light = "",
                            ),
                        displayName = "Pontaパスプレミアムセレクト",
                    ),
            ),
    )

/**
 * Version setting with minVersion "0.0.0" and placeholder URLs.
 */
val versionUpSetting =
    PontaPassPremiumDealFrameSetting.Version(
        minVersion = MinVersion("0.0.0"),
        versionUp =
            PontaPassPremiumDealFrameSetting.VersionUp(
                imageUrl =
                    com.lanretix.smartpass.core.model.ImageUrl(
                        dark = "any image url",
                        light = "any image url",
                    ),
                linkUrl = "any url",
            ),
    )

/**
 * Sample Success state with two active items and one banner. The second item has a null
 * displayName, which is also passed as the panel's accessibility text.
 */
val previewSuccessState =
    Success(
        frame = shoppingFrame,
        panels =
            Success.Panels.ItemPanels(
                items =
                    listOf(
                        PontaPassPremiumDealPanel.Item(
                            itemId = 1L,
                            itemComment = "",
                            isActive = true,
                            displayName = "1枚目のパネル",
                            imageUrl = ImageUrl("", ""),
                            linkUrl = "",
                            displayNameAccessibility = "",
                            null,
                        ),
                        PontaPassPremiumDealPanel.Item(
                            itemId = 2L,
                            itemComment = "",
                            isActive = true,
                            displayName = null,
                            imageUrl = ImageUrl("", ""),
                            linkUrl = "",
                            displayNameAccessibility = "",
                            null,
                        ),
                    ),
            ),
        campaignBannerList =
            listOf(
                CampaignBanner(
                    id = CampaignBannerId("1"),
                    imageUrlDark = "",
                    imageUrlLight = "",
                    linkUrl = "",
                    alts = "",
                    altsAccessibility = "",
                ),
            ),
        loadUniqueKey = "dummyKey",
    )

/**
 * Renders one frame: an optional version-up image or a horizontal panel row, followed by an
 * optional campaign banner pager. Every click callback is given this state's frame data.
 */
@Composable
fun PontaPassPremiumDealShelf(
    pontaPassPremiumDealState: Success,
    onClickVersionUp: (HomeTitleSettings.FrameData, String) -> Unit,
    onClickTitle: (HomeTitleSettings.FrameData, String) -> Unit,
    onClickItem: (
        frameData: HomeTitleSettings.FrameData,
        index: Int,
        item: PontaPassPremiumDealPanel.Item,
    ) -> Unit,
    onClickCampaignBanner: (
        frameData: HomeTitleSettings.FrameData,
        index: Int,
        banner: CampaignBanner,
    ) -> Unit,
    listState: ScrollableState? = null,
    onClickFrame: ((HomeTitleSettings.FrameData) -> Unit) = {},
    onClickItemMenu: (
        frameData: HomeTitleSettings.FrameData,
        item: PontaPassPremiumDealPanel.Item,
        index: Int,
    ) -> Unit = { _, _, _ -> },
    onClickBannerMenu: (
        frameData: HomeTitleSettings.FrameData,
        banner: CampaignBanner,
        index: Int,
    ) -> Unit = { _, _, _ -> },
) {
    // titleArea may be null; title and subTitle are then both passed as null.
    val frameData = pontaPassPremiumDealState.frame
    val frameSetting = frameData.card
    val titleArea = frameData.titleArea
    HomeFrameScaffold(
        backgroundColor = frameSetting,
        title = titleArea?.title,
        subTitle = titleArea?.subTitle,
        onclickTitle = { onClickTitle(frameData, it) },
        listState = listState,
        onClickFrame = { onClickFrame(frameData) },
    ) { contentPadding ->
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Both flags are computed before anything renders, so each menu callback gets the same
            // value. That value is 2 only when a panel row and the banner pager are both present,
            // otherwise 1.
            val hasBanner = pontaPassPremiumDealState.campaignBannerList.isNotEmpty()
            // A panel counts as present only if it will actually render: a non-empty item list, or
            // a non-null versionUp.
            val hasPanel =
                when (val panels = pontaPassPremiumDealState.panels) {
                    is Success.Panels.ItemPanels -> panels.items.isNotEmpty()
                    is Success.Panels.VersionUpPanel -> panels.versionUp != null
                }
            // A null versionUp or an empty item list renders nothing here. The banner pager, if
            // any, then becomes the first child of the column.
            when (val panels = pontaPassPremiumDealState.panels) {
                is Success.Panels.VersionUpPanel ->
                    panels.versionUp?.let { versionUp ->
                        VersionUpPanel(
                            versionUp = versionUp,
                            contentPadding = contentPadding,
                            onClick = { url -> onClickVersionUp(pontaPassPremiumDealState.frame, url) },
                            listState = listState,
                            itemClickHandler = { item ->
                                onClickItemMenu(frameData, item, if (hasPanel && hasBanner) 2 else 1)
                            },
                        )
                    }

                is Success.Panels.ItemPanels ->
                    if (panels.items.isNotEmpty()) {
                        PontaPassPremiumDealShelfPanels(
                            list = panels.items,
                            contentPadding = contentPadding,
                            clickHandler = { index, item ->
                                onClickItem(pontaPassPremiumDealState.frame, index, item)
                            },
                            listState = listState,
                            itemClickHandler = { item ->
                                onClickItemMenu(frameData, item, if (hasPanel && hasBanner) 2 else 1)
                            },
                        )
                    }
            }
            // The pager is composed only for a non-empty banner list. loadUniqueKey is passed with
            // the list.
            if (hasBanner) {
                PontaPassPremiumDealCampaignBannerPager(
                    list = pontaPassPremiumDealState.campaignBannerList,
                    loadUniqueKey = pontaPassPremiumDealState.loadUniqueKey,
                    contentPadding = contentPadding,
                    onClick = { index, banner ->
                        onClickCampaignBanner(pontaPassPremiumDealState.frame, index, banner)
                    },
                    listState = listState,
                    itemClickHandler = { banner: CampaignBanner ->
                        onClickBannerMenu(frameData, banner, if (hasPanel && hasBanner) 2 else 1)
                    },
                )
            }
        }
    }
}

/**
 * Horizontal row of panel items. Taps go through ClickThrottle, and each item reports impressions
 * through itemClickHandler.
 */
@Composable
fun PontaPassPremiumDealShelfPanels(
    list: List<PontaPassPremiumDealPanel.Item>,
    contentPadding: PaddingValues,
    clickHandler: (Int, PontaPassPremiumDealPanel.Item) -> Unit,
    listState: ScrollableState?,
    itemClickHandler: (PontaPassPremiumDealPanel.Item) -> Unit,
) {
    // This row owns its own scroll state. The impression modifier gets both this state and the
    // outer listState, so it can see horizontal and vertical scrolling.
    val scrollState = rememberLazyListState()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = scrollState,
        contentPadding = contentPadding,
    ) {
        // Keys come from itemId, so itemIds must be unique within the list; Compose rejects
        // duplicate keys in one lazy list. contentType groups items by their runtime class name
        // for composition reuse.
        itemsIndexed(
            items = list,
            key = { _, item -> item.itemId },
            contentType = { _, item -> item::class.java.simpleName },
        ) { index, item ->
            PontaPassPremiumDealPanelItem(
                index = index,
                imageUrl = item.imageUrl,
                accessibility = item.displayName,
                onClick = {
                    ClickThrottle.throttleClick {
                        // The index is the item's position in the list passed in, not its itemId.
                        clickHandler.invoke(index, item)
                    }
                },
                modifier =
                    Modifier.impressionModifier(
                        model = item,
                        viewModel = itemClickHandler,
                        listState = listState,
                        lazyListState = scrollState,
                    ),
            )
        }
    }
}

/**
 * Full-width image whose height follows the loaded image's aspect ratio. The image URL is chosen
 * by the current system dark or light theme.
 */
@Composable
fun VersionUpPanel(
    versionUp: PontaPassPremiumDealFrameSetting.VersionUp,
    contentPadding: PaddingValues,
    onClick: (String) -> Unit,
    listState: ScrollableState?,
    itemClickHandler: (PontaPassPremiumDealPanel.Item) -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // Re-evaluated when the system theme changes, which triggers a new request.
    val imageUrl = versionUp.imageUrl.selectUrl(isDarkTheme)
    val context = LocalContext.current
    // Size.ORIGINAL loads the image at its own pixel size, so the painter's intrinsicSize reflects
    // the real width and height used for the ratio below.
    val request =
        ImageRequest
            .Builder(context)
            .data(imageUrl)
            .size(Size.ORIGINAL)
            .build()
    // A local drawable is shown only in inspection mode; at runtime there is no placeholder while
    // loading.
    val painterPlaceholder =
        if (LocalInspectionMode.current) {
            painterResource(id = R.drawable.icon)
        } else {
            null
        }
    val painter =
        rememberAsyncImagePainter(
            model = request,
            placeholder = painterPlaceholder,
        )
    val state = painter.state
    // On a load error no Image is emitted at all, so the version-up slot takes no space and
    // records no impression.
    if (state is AsyncImagePainter.State.Error) {
        // nop
    } else {
        // Clicks are enabled only for a non-empty linkUrl. The impression model is a fixed Item
        // with itemId -1 and isActive false, so the menu handler receives that item rather than a
        // real panel.
        Image(
            painter = painter,
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .clickableWithSound(
                        enabled = versionUp.linkUrl.isNotEmpty(),
                        onClick = { onClick(versionUp.linkUrl) },
                    ).impressionModifier(
                        model =
                            PontaPassPremiumDealPanel.Item(
                                itemId = -1L,
                                itemComment = "バージョンアップパネル",
                                isActive = false,
                                displayName = null,
                                imageUrl = ImageUrl("", ""),
                                linkUrl = "",
                                displayNameAccessibility = "",
                                null,
                            ),
                        viewModel = itemClickHandler,
                        listState = listState,
                    ).run {
                        with(painter) {
                            // intrinsicSize stays Unspecified until the image has loaded, so the
                            // aspect ratio is only fixed once real dimensions exist. For example,
                            // a 1080×540 image gives a ratio of 2.0, and the full-width image is
                            // then 540/1080 of its width tall.
                            if (intrinsicSize != androidx.compose.ui.geometry.Size.Unspecified) {
                                val width = intrinsicSize.width
                                val height = intrinsicSize.height
                                val aspectRatio = width / height
                                aspectRatio(
                                    ratio = aspectRatio,
                                )
                            } else {
                                // Until the size is known, the modifier chain passes through
                                // unchanged and no aspect ratio is applied.
                                this@run
                            }
                        }
                    },
            contentScale = ContentScale.FillWidth,
        )
    }
}
