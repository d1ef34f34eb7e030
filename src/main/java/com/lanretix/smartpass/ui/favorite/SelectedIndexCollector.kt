/*
 * The final collector writes each received section position into selectedIndex, so composables
 * that read it recompose.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedIndexCollector(private val selectedIndex: MutableIntState) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        selectedIndex.intValue = value
    }
}
