/*
 * Triggers a repository refresh on every emission, whether the value is true or false.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.dailyContentsRepository.refresh()
    }
}
