/*
 * Forwards each non-null HomeAnshinUiState from the flow into the view model's homeAnshinState, so
 * a null emission leaves the shown state untouched.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.HomeAnshinUiState
import kotlinx.coroutines.flow.FlowCollector

internal class HomeAnshinCollector(private val viewModel: TabOsusumeViewModel) :
    FlowCollector<HomeAnshinUiState?> {
    override suspend fun emit(value: HomeAnshinUiState?) {
        if (value != null) {
            viewModel.homeAnshinState.value = value
        }
    }
}
