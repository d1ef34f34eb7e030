/*
 * Asks the view model to recompute its selected count on every emitted set.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedCountCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<Set<Long>> {
    override suspend fun emit(value: Set<Long>) = viewModel.updateSelectedCount()
}
