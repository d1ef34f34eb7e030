package com.lanretix.smartpass.ui.favorite

import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.flow.FlowCollector

internal class SectionIndexMapCollector(
    private val downstream: FlowCollector<Int>,
    private val sectionIndices: List<Int>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Last section whose first item is at or before the given item index.
        var result = -1
        // Scanning from the end assumes the section start indices are ascending.
        for (index in sectionIndices.indices.reversed()) {
            if (value >= sectionIndices[index]) {
                result = index
                break
            }
        }
        // An empty list, or an item before the first start, leaves -1, which is clamped to 0. With
        // starts [0, 5, 9], item 7 gives 1.
        downstream.emit(result.coerceAtLeast(0))
    }
}
