/*
 * Passes every emitted PontaStateEvent into pontaStateEventLiveData, null included, unlike the
 * sibling collectors that skip nulls.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PontaStateEventCollector(private val viewModel: TabOsusumeViewModel) :
    FlowCollector<PontaStateEvent?> {
    override suspend fun emit(value: PontaStateEvent?) {
        viewModel.pontaStateEventLiveData.value = value
    }
}
