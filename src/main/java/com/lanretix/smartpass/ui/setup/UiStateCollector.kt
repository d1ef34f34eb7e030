/*
 * Copies each emitted UI state into the view model's uiStateLiveData so its observers see it.
 */
package com.lanretix.smartpass.ui.setup

import kotlinx.coroutines.flow.FlowCollector

private class UiStateCollector(private val viewModel: CheckVersionViewModel) :
    FlowCollector<CheckVersionViewModel.UiState> {
    override suspend fun emit(value: CheckVersionViewModel.UiState) {
        viewModel.uiStateLiveData.value = value
    }
}
