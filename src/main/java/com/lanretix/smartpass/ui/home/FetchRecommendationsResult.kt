package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics

/**
 * Returns the repository result unchanged; an Error is also reported as an analytics event first.
 */
internal suspend fun TabOsusumeViewModel.fetchRecommendationsResult(): ApiResult<*> =
    recommendationsRepository.fetchRecommendations().also { result ->
        if (result is ApiResult.Error) {
            PontaShelfAnalytics.sendApiErrorEvent(
                analytics = pontaShelfAnalytics,
                frame = "注目のおトク特典",
                endpoint = "/v1/recommendations",
                exception = result.exception
            )
        }
    }
