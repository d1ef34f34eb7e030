/*
 * Builds the Ponta Pass premium deal section state from the home title settings, the deal frame
 * setting, recommended banners and item panels. Null comes back while either settings resource is
 * absent, and a missing frame or a non-Success deal setting gives ErrorOrEmpty. Otherwise the deal
 * setting's minimum version chooses between a version-up panel and the normal item panels, and
 * recommended banners are attached in both cases, with null banners turned into an empty list.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPassPremiumDealState

internal class PontaPassPremiumDealCombiner(private val viewModel: TabOsusumeViewModel) {
    suspend operator fun invoke(
        frameSettingResource: ApiResult<HomeTitleSettings>?,
        premiumDealSettingResource: ApiResult<PontaPassPremiumDealFrameSetting>?,
        recommendedPanels: List<CampaignBanner>?,
        itemPanels: List<PontaPassPremiumDealPanel.Item>
    ): PontaPassPremiumDealState? {
        val frame = viewModel.findFrameData(frameSettingResource, HomeTitleSettings.FrameType.PontaPassPremiumDeal)
        // Any non-Success result, such as a failed fetch, becomes null here and so leads to
        // ErrorOrEmpty below.
        val premiumDealFrameSetting =
            if (premiumDealSettingResource is ApiResult.Success) premiumDealSettingResource.data else null

        when {
            frameSettingResource == null || premiumDealSettingResource == null -> return null
            frame == null || premiumDealFrameSetting == null -> return PontaPassPremiumDealState.ErrorOrEmpty
            else -> {
                val version = premiumDealFrameSetting.version
                // A null version skips the compatibility check and takes the normal item path.
                if (version != null && !version.minVersion.isCompatibleWith(AppRepository.versionName)) {
                    // バージョンアップが必要
                    val versionUp = version.versionUp
                    // Both dark and light images are needed. For example, a dark image set with an
                    // empty light image and no recommended banners fails this test and falls to
                    // the final ErrorOrEmpty.
                    if ((versionUp.imageUrl.dark.isNotEmpty() && versionUp.imageUrl.light.isNotEmpty()) || recommendedPanels.isNullOrEmpty().not()) {
                        return PontaPassPremiumDealState.Success(
                            frame,
                            PontaPassPremiumDealState.Success.Panels.VersionUpPanel(versionUp),
                            recommendedPanels ?: emptyList(),
                            viewModel.sessionId
                        )
                    }
                } else {
                    // 通常
                    if (itemPanels.isEmpty() && recommendedPanels.isNullOrEmpty()) {
                        // 表示するアイテムがないため表示しない
                        return PontaPassPremiumDealState.ErrorOrEmpty
                    } else {
                        return PontaPassPremiumDealState.Success(
                            frame,
                            PontaPassPremiumDealState.Success.Panels.ItemPanels(itemPanels),
                            recommendedPanels ?: emptyList(),
                            viewModel.sessionId
                        )
                    }
                }
            }
        }
        // Reached only when the version-up branch has neither both images nor any banners to show.
        return PontaPassPremiumDealState.ErrorOrEmpty
    }
}
