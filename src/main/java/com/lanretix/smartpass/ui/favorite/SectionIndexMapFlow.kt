/*
 * Maps the filtered item indices to section positions through SectionIndexMapCollector. For
 * example, with sectionIndices [0, 5, 12], item 7 maps to 1, and item 2 maps to 0.
 */
package com.lanretix.smartpass.ui.favorite

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SectionIndexMapFlow(
    private val source: ScrollSettledFilterFlow,
    private val sectionIndices: List<Int>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(SectionIndexMapCollector(collector, sectionIndices))
    }
}
