/*
 * Runs the recommendations fetch on the view model's dispatcher and publishes its result, errors
 * included.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.withContext

internal suspend fun TabOsusumeViewModel.updateRecommendationsJob() {
    val result = withContext(coroutineDispatcher) {
        fetchRecommendationsResult()
    }
    recommendationsResult.value = result
}
