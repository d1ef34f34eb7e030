/*
 * Turns a weekly entity state into a pair of the shape that WeeklyLawsonStateCollector accepts,
 * saving a loaded entity first.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.WeeklyLawson

/**
 * 読み込み済みならエンティティを保存して (true, 結果) を返し、
 * それ以外は (false, null) を返す。
 */
internal class WeeklyLawsonLoader(
    private val viewModel: TabOsusumeViewModel,
) {
    suspend operator fun invoke(
        entityState: TabOsusumeViewModel.WeeklyLawsonEntityState,
        point: Map<String, String?>,
    ): Pair<Boolean, WeeklyLawson?> = when (entityState) {
        is TabOsusumeViewModel.WeeklyLawsonEntityState.Loaded -> {
            // A Loaded state with a null entity still yields (true, null).
            true to entityState.entity?.let {
                viewModel.weeklyLawsonManager.saveWeeklyLawson(it)
                // Returns the manager's observed value read right after saving, not the entity
                // passed in.
                viewModel.weeklyLawsonManager.observeWeeklyLawson().value
            }
        }
        else -> {
            false to null
        }
    }
}
