package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun TabOsusumeViewModel.updatePontaPassPremiumDealJob(
    shouldFetch: Boolean
) {
    // The three fetches run concurrently; if one throws, the scope cancels the others and
    // rethrows. States are written in a fixed order (frame, panels, banners), so a slow frame
    // fetch delays the other two.
    coroutineScope {
        val frameSettingDeferred = async { fetchFrameSetting(shouldFetch) }
        val panelsDeferred = async { fetchPontaPassPremiumDealPanel(shouldFetch) }
        val bannersDeferred = async { fetchCampaignBannerList() }

        pontaPassPremiumDealFrameState.value = frameSettingDeferred.await()

        // On error the panels become empty. Otherwise only enabled items inside their period are
        // kept, ordered by ascending displayPriority.
        pontaPassPremiumDealPanelsState.value = when (val panelResult = panelsDeferred.await()) {
            is ApiResult.Success -> {
                val now = timeRepository.currentTimeMillis()
                panelResult.data.items
                    .filter { it.itemEnable }
                    .filter { it.isWithinPeriod(now) }
                    .sortedBy { it.displayPriority }
            }

            is ApiResult.Error -> emptyList()
        }

        campaignBannersState.value = when (val bannerResult = bannersDeferred.await()) {
            is ApiResult.Error -> {
                // Only banner failures send an analytics event here; the banner list then becomes
                // empty.
                PontaShelfAnalytics.sendApiErrorEvent(
                    analytics = pontaShelfAnalytics,
                    frame = "ショッピング",
                    endpoint = "/v3/a/campaign-banner",
                    exception = bannerResult.exception
                )
                emptyList()
            }

            is ApiResult.Success -> {
                val now = timeRepository.currentTimeMillis()
                // A banner needs visible, both URLs valid, and postedAt unset or not in the
                // future. Highest displayOrder comes first, ties go to the higher id, and at most
                // 5 are kept.
                bannerResult.data
                    .filter { item ->
                        item.visible &&
                            item.imageUrl?.isValidHttpUrlPath() == true &&
                            item.linkUrl?.isValidHttpUrlPath() == true &&
                            (item.postedAt == null || item.postedAt <= now)
                    }
                    .sortedWith(
                        compareByDescending<CampaignBannerItemDto> { it.displayOrder }
                            .thenByDescending { it.id }
                    )
                    .take(5)
            }
        }
    }
}
