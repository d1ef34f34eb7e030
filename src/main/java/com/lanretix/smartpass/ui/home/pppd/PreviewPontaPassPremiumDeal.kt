/*
 * Sample data for Compose previews of the deal section. It holds two frames that differ only by
 * subtitle, a version-up frame setting, and a Success state with two panels and one banner.
 * PreviewPontaPassPremiumDealProvider copies that Success state, swapping its frame, panels or
 * banner list. It pairs each copy with a jack-background flag.
 */
package com.lanretix.smartpass.ui.home.pppd

import android.graphics.Color
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.CampaignBannerId
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MinVersion
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPassPremiumDealState.Success

/**
 * One preview case: the Success state to render and whether the jack background is enabled.
 */
internal data class PreviewPontaPassPremiumDeal(
    val pontaPassPremiumDealState: TabOsusumeViewModel.PontaPassPremiumDealState.Success,
    val isJackBackgroundEnable: Boolean,
)

/**
 * Frame sample with no subtitle; its dark and light stripe colours differ.
 */
internal val shoppingFrame = HomeTitleSettings.FrameData(
    frameType = HomeTitleSettings.FrameType.PontaPassPremiumDeal,
    card = HomeTitleSettings.CardData(
        stripeColor = ColorCode(light = Color.parseColor("#E07000"), dark = Color.parseColor("#F28920")),
    ),
    titleArea = HomeTitleSettings.TitleAreaData(
        title = HomeTitleSettings.TitleData(text = "ショッピング", iconImageUrl = ImageUrl("", "")),
        subTitle = null,
    ),
)

/**
 * Same as shoppingFrame, with a subtitle.
 */
internal val shoppingFrameWithSubtitle = HomeTitleSettings.FrameData(
    frameType = HomeTitleSettings.FrameType.PontaPassPremiumDeal,
    card = shoppingFrame.card,
    titleArea = HomeTitleSettings.TitleAreaData(
        title = HomeTitleSettings.TitleData(text = "ショッピング", iconImageUrl = ImageUrl("", "")),
        subTitle = HomeTitleSettings.SubTitleData(text = "Pontaパスプレミアムセレクト", imageUrl = ImageUrl("", "")),
    ),
)

/**
 * Only its versionUp part is used, by the provider's last case, which wraps it in a
 * VersionUpPanel.
 */
internal val previewFrameSetting = PontaPassPremiumDealFrameSetting.Version(
    minVersion = MinVersion("0.0.0"),
    versionUp = PontaPassPremiumDealFrameSetting.VersionUp(
        linkUrl = "any url",
        imageUrl = ImageUrl(light = "any image url", dark = "any image url"),
    ),
)

/**
 * Builds an enabled item whose itemId is the id as text; with ItemKeyFactory, item 1 at index 0
 * gets key "0-1". A null name leaves that panel without an accessibility description.
 */
private fun previewItem(id: Long, name: String?) = PontaPassPremiumDealPanel.Item(
    id = id,
    itemId = id.toString(),
    itemEnable = true,
    displayName = name,
    imageUrl = ImageUrl("", ""),
    publicStart = "",
    publicEnd = "",
    linkUrl = "",
)

/**
 * Sample Success state with two panels (the second without a name) and one banner.
 */
internal val previewSuccessState = Success(
    frame = shoppingFrame,
    panels = Success.Panels.ItemPanels(listOf(previewItem(1L, "1枚目のパネル"), previewItem(2L, null))),
    campaignBannerList = listOf(
        CampaignBanner(
            id = CampaignBannerId("1"),
            logText = "",
            url = "",
            imageUrl = "",
            publicStarted = "",
            publicEnded = "",
        ),
    ),
    loadUniqueKey = "dummyKey",
)
