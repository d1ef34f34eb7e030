/*
 * Writes each non-null RecommendationFrameState into the view model's recommendationFrameState; a
 * null emission is ignored and leaves the previous state.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.RecommendationFrameState
import kotlinx.coroutines.flow.FlowCollector

internal class RecommendationFrameCollector(private val viewModel: TabOsusumeViewModel) :
    FlowCollector<RecommendationFrameState?> {
    override suspend fun emit(value: RecommendationFrameState?) {
        if (value != null) {
            viewModel.recommendationFrameState.value = value
        }
    }
}
