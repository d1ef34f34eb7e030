package com.lanretix.smartpass.ui.setup

import kotlinx.coroutines.flow.FlowCollector

/** Collects secondary retry-state updates and forwards them to the view model. */
private class SecondaryRetryStateCollector<T>(private val viewModel: CheckVersionViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException when anything other than a RetryState is emitted.
        viewModel.secondaryRetryStateLiveData.value = value as CheckVersionViewModel.RetryState
    }
}
