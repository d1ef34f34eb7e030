/*
 * Publishes accepted weekly results to the view model's weeklyLawsonState by replacing the whole
 * pair.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.WeeklyLawson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WeeklyLawsonStateCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<Pair<Boolean, WeeklyLawson?>> {
    // 第1要素がfalseの値は捨てる
    override suspend fun emit(value: Pair<Boolean, WeeklyLawson?>) {
        if (value.first) {
            // A true pair carrying null still replaces any earlier value.
            viewModel.weeklyLawsonState.update { value }
        }
    }
}
