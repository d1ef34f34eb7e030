/*
 * Supplies eight preview cases, each built from previewSuccessState with copy, so fields that are
 * not overridden, such as loadUniqueKey, stay the same. The cases cover banners present or absent,
 * frames with and without a subtitle, and empty item panels with and without banners. They also
 * cover version-up panels with and without a VersionUp. The jack background is enabled only in the
 * second and fourth cases, both of which have no banners.
 */
package com.lanretix.smartpass.ui.home.pppd

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * A preview using this provider renders once per list entry, in list order. The seventh case sets
 * frame to shoppingFrame, which previewSuccessState already uses.
 */
internal class PreviewPontaPassPremiumDealProvider : CollectionPreviewParameterProvider<PreviewPontaPassPremiumDeal>(
    listOf(
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState,
            isJackBackgroundEnable = false
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                campaignBannerList = emptyList()
            ),
            isJackBackgroundEnable = true
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                frame = shoppingFrameWithSubtitle
            ),
            isJackBackgroundEnable = false
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                frame = shoppingFrameWithSubtitle,
                campaignBannerList = emptyList()
            ),
            isJackBackgroundEnable = true
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                panels = TabOsusumeViewModel.PontaPassPremiumDealState.Success.Panels.ItemPanels(emptyList())
            ),
            isJackBackgroundEnable = false
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                panels = TabOsusumeViewModel.PontaPassPremiumDealState.Success.Panels.ItemPanels(emptyList()),
                campaignBannerList = emptyList()
            ),
            isJackBackgroundEnable = false
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                frame = shoppingFrame,
                panels = TabOsusumeViewModel.PontaPassPremiumDealState.Success.Panels.VersionUpPanel(null)
            ),
            isJackBackgroundEnable = false
        ),
        PreviewPontaPassPremiumDeal(
            pontaPassPremiumDealState = previewSuccessState.copy(
                panels = TabOsusumeViewModel.PontaPassPremiumDealState.Success.Panels.VersionUpPanel(
                    previewFrameSetting.versionUp
                )
            ),
            isJackBackgroundEnable = false
        ),
    )
)
