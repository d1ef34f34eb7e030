/*
 * Combines the weekly shelf source flows into one flow of WeeklyShelfState and hands the latest
 * values to WeeklyShelfCombineTransform; the suppression lets it call the library-internal
 * combineInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class WeeklyShelfCombineFlow(
    private val flows: Array<Flow<*>>,
    private val model: TabOsusumeViewModel
) : Flow<WeeklyShelfState?> {
    override suspend fun collect(collector: FlowCollector<WeeklyShelfState?>) =
        collector.combineInternal(flows, WeeklyShelfCombineArrays(flows), WeeklyShelfCombineTransform(model))
}
