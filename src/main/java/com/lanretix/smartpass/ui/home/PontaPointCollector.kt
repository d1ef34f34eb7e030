/*
 * Copies each non-null Ponta point state into the model's pontaPointState; a null emission is
 * skipped, so the last value stays.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPointUiState
import kotlinx.coroutines.flow.FlowCollector

class PontaPointCollector(private val model: TabOsusumeViewModel) : FlowCollector<PontaPointUiState?> {
    override suspend fun emit(state: PontaPointUiState?) {
        if (state != null) {
            model.pontaPointState.value = state
        }
    }
}
