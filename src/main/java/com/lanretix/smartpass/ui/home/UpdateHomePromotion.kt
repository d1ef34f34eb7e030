/*
 * Picks the first campaign of an enabled promotion whose start and end dates enclose the current
 * time and puts it into homePromotionUiState with canShow true. If its id equals
 * appPreferences.getHiddenHomePromotion(), the state is cleared with canShow false instead. The
 * same happens when the fetch fails, the promotion is disabled or no campaign matches.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import java.text.SimpleDateFormat
import java.util.Locale

internal suspend fun TabOsusumeViewModel.updateHomePromotionContent() {
    val promotion = when (
        val result =
            homePromotionRepository.getPromotions()
    ) {
        is ApiResult.Error -> null
        is ApiResult.Success -> result.data
    }
    homePromotionUiState.value = if (promotion != null && promotion.enable) {
        val nowMillis = timeRepository.currentTimeMillis()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
        val target = promotion.campaigns.firstOrNull { campaign ->
            val start = runCatching { dateFormat.parse(campaign.startDate)?.time }.getOrNull()
            val end = runCatching { dateFormat.parse(campaign.endDate)?.time }.getOrNull()
            // The range is inclusive at both ends, so a campaign is live at exactly its start or
            // end millisecond.
            start != null && end != null && nowMillis in start..end
        }
        if (target != null) {
            val lastShownId = appPreferences.getHiddenHomePromotion()
            if (target.id != lastShownId) {
                // needsRefresh is set only here; the clearing branches keep the previous value.
                homePromotionUiState.value.copy(
                    campaign = target,
                    canShow = true,
                    needsRefresh = true,
                )
            } else {
                homePromotionUiState.value.copy(
                    campaign = null,
                    canShow = false,
                )
            }
        } else {
            homePromotionUiState.value.copy(
                campaign = null,
                canShow = false,
            )
        }
    } else {
        homePromotionUiState.value.copy(
            campaign = null,
            canShow = false,
        )
    }
}
