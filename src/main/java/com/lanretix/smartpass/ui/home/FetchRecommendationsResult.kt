/*
 * Fetches recommendations from the repository and returns the result unchanged, sending an
 * analytics error event for the recommendations shelf when the call fails.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Recommendations

internal suspend fun TabOsusumeViewModel.fetchRecommendationsResult(): ApiResult<Recommendations?> =
    recommendationsRepository.fetchRecommendations().also { result ->
        if (result is ApiResult.Error) {
            pontaShelfAnalytics.sendApiErrorEvent(
                shelfName = "注目のおトク特典",
                apiPath = "/v1/recommendations",
                error = result.exception
            )
        }
    }
