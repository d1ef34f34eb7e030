/*
 * Stores each non-null weekly shelf state in the model's weeklyShelfState; a null emission is
 * skipped, so the last value stays.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState
import kotlinx.coroutines.flow.FlowCollector

class WeeklyShelfCollector(private val model: TabOsusumeViewModel) : FlowCollector<WeeklyShelfState?> {
    override suspend fun emit(state: WeeklyShelfState?) {
        if (state != null) {
            model.weeklyShelfState.value = state
        }
    }
}
