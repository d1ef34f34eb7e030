/*
 * Mirrors each retry state emitted by a flow into the view model's retryStateLiveData, in emission
 * order.
 */
package com.lanretix.smartpass.ui.setup

import kotlinx.coroutines.flow.FlowCollector

private class RetryStateCollector(private val viewModel: CheckVersionViewModel) :
    FlowCollector<CheckVersionViewModel.RetryState> {
    override suspend fun emit(value: CheckVersionViewModel.RetryState) {
        viewModel.retryStateLiveData.value = value
    }
}
