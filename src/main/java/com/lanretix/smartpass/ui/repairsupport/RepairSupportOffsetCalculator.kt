/*
 * Supplies a position offset whose x is fixed at construction and whose y is read from
 * offsetYState on each call, so a changed y takes effect on the next call.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

// 表示位置のオフセットを計算
class RepairSupportOffsetCalculator(
    private val offsetYState: MutableIntState,
    private val offsetX: Int,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val x = offsetX
        return IntOffset(x, offsetYState.intValue)
    }
}
