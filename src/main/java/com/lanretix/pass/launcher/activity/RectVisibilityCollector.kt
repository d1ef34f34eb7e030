/*
 * Collects visibility flags and reports Rect.Zero for each false one; true values are ignored.
 */
package com.lanretix.pass.launcher.activity

import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.flow.FlowCollector

internal class RectVisibilityCollector(
    private val onVisibleRectChanged: (Rect) -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) onVisibleRectChanged(Rect.Zero)
    }
}
