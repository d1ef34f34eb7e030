package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.ui.home.pppd.CampaignBannerIdComparator
import com.lanretix.smartpass.ui.home.pppd.CampaignBannerPublicStartedComparator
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
        // kept, in the order of the answer.
        pontaPassPremiumDealPanelsState.value = when (val panelResult = panelsDeferred.await()) {
            is ApiResult.Success -> {
                val now = timeRepository.currentTimeMillis()
                panelResult.data.items
                    .filter { it.itemEnable }
                    .filter { it.isWithinPeriod(now) }
            }

            is ApiResult.Error -> emptyList()
        }

        campaignBannersState.value = when (val bannerResult = bannersDeferred.await()) {
            is ApiResult.Error -> {
                // Only banner failures send an analytics event here; the banner list then becomes
                // empty.
                pontaShelfAnalytics.sendApiErrorEvent(
                    shelfName = "ショッピング",
                    apiPath = "/v3/a/campaign-banner",
                    error = bannerResult.exception
                )
                emptyList()
            }

            is ApiResult.Success -> {
                val now = timeRepository.currentTimeMillis()
                // A banner needs both URLs set and the current time inside its public period. The
                // latest start comes first, ties go to the higher id, and at most 5 are kept.
                bannerResult.data
                    .filter { item ->
                        item.imageUrl.isNotEmpty() &&
                            item.url.isNotEmpty() &&
                            SmartPassApiResource.isShow(now, item.publicStarted, item.publicEnded)
                    }
                    .sortedWith(CampaignBannerIdComparator(CampaignBannerPublicStartedComparator()))
                    .take(5)
            }
        }
    }
}
