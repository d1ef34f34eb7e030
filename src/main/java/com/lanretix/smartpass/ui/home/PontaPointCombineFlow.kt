/*
 * Combines the Ponta point source flows into one flow of PontaPointUiState and hands the latest
 * values to PontaPointCombineTransform; the suppression lets it call the library-internal
 * combineInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPointUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class PontaPointCombineFlow(
    private val flows: Array<Flow<*>>,
    private val model: TabOsusumeViewModel
) : Flow<PontaPointUiState?> {
    override suspend fun collect(collector: FlowCollector<PontaPointUiState?>) =
        collector.combineInternal(flows, PontaPointCombineArrays(flows), PontaPointCombineTransform(model))
}
