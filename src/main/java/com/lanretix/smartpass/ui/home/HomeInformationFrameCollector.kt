/*
 * Writes each non-null frame state emitted by a flow into the model's homeInformationFrameState; a
 * null emission is skipped, so the last value stays.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.HomeInformationFrameState
import kotlinx.coroutines.flow.FlowCollector

class HomeInformationFrameCollector(private val model: TabOsusumeViewModel) : FlowCollector<HomeInformationFrameState?> {
    override suspend fun emit(frameState: HomeInformationFrameState?) {
        if (frameState != null) {
            model.homeInformationFrameState.value = frameState
        }
    }
}
