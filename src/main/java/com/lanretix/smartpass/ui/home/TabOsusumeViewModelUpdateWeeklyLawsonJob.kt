/*
 * Fetches the weekly entity on the view model's dispatcher and updates the promotion only when an
 * entity comes back. It then sets a Loaded state, which holds null when none came.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.withContext

/**
 * weeklyLawsonEntityState を取得する
 * 必要に応じてローソン特典を更新する
 */
internal class TabOsusumeViewModelUpdateWeeklyLawsonJob(
    private val viewModel: TabOsusumeViewModel,
    private val refresh: Boolean,
) {
    suspend fun run() = withContext(viewModel.coroutineDispatcher) {
        val weeklyLawsonEntity = viewModel.couponComponent.weeklyRepository.updateWeekly(refresh)
        if (weeklyLawsonEntity != null) {
            viewModel.updateLawsonPromotion(isRefresh = refresh, weeklyLawsonEntity = weeklyLawsonEntity)
        }
        viewModel.weeklyLawsonEntityState.value = TabOsusumeViewModel.WeeklyLawsonEntityState.Loaded(weeklyLawsonEntity)
    }
}
