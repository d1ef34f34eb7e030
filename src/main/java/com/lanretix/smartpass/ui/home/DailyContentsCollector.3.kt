package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.DailyContentsState
import kotlinx.coroutines.flow.FlowCollector

private class DailyContentsCollector(private val viewModel: TabOsusumeViewModel) :
    FlowCollector<DailyContentsState?> {
    override suspend fun emit(value: DailyContentsState?) {
        // Null results are ignored so the last shown state remains.
        if (value != null) {
            viewModel.dailyContentsState.value = value
        }
    }
}
