/*
 * Reacts to a measured table size by passing its height, converted from pixels to Dp, to
 * updateColumnWidths together with the shared row height states. All six cases pass the same
 * leading arguments and differ only in the heightFrom and heightTo pair, so caseId selects which
 * pair the measured height is reported under. Only the height of the size is used; its width plays
 * no part.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

// テーブル高さの変更時にコールバック
class RepairSupportTableHeightCallback(
    private val density: Density,
    private val tableRowsHeightState: MutableState<Dp>,
    private val row1HeightState: MutableState<Dp>,
    private val row2HeightState: MutableState<Dp>,
    private val row3HeightState: MutableState<Dp>,
    private val caseId: Int,
) : (IntSize) -> Unit {
    /**
     * The caseId to pair mapping is: 0 gives 2 and 1, 1 gives 2 and 2, 2 gives 2 and 3, 3 gives 1
     * and 1, 4 gives 1 and 2, and the else branch gives 1 and 3.
     */
    override fun invoke(size: IntSize) {
        when (caseId) {
            // Example: a size 300 pixels high at density 2.0 gives a height of 150.dp, since toDp
            // divides pixels by the density.
            0 -> {
                updateColumnWidths(
                    1,
                    2,
                    1,
                    2,
                    3,
                    tableRowsHeightState,
                    row1HeightState,
                    row2HeightState,
                    row3HeightState,
                    height = with(density) { size.height.toDp() },
                    heightFrom = 2,
                    heightTo = 1,
                )
            }
            1 -> {
                updateColumnWidths(
                    1,
                    2,
                    1,
                    2,
                    3,
                    tableRowsHeightState,
                    row1HeightState,
                    row2HeightState,
                    row3HeightState,
                    height = with(density) { size.height.toDp() },
                    heightFrom = 2,
                    heightTo = 2,
                )
            }
            2 -> {
                updateColumnWidths(
                    1,
                    2,
                    1,
                    2,
                    3,
                    tableRowsHeightState,
                    row1HeightState,
                    row2HeightState,
                    row3HeightState,
                    height = with(density) { size.height.toDp() },
                    heightFrom = 2,
                    heightTo = 3,
                )
            }
            // From case 3 on heightFrom is 1, and heightTo steps through 1, 2 and 3 as it does for
            // cases 0 to 2.
            3 -> {
                updateColumnWidths(
                    1,
                    2,
                    1,
                    2,
                    3,
                    tableRowsHeightState,
                    row1HeightState,
                    row2HeightState,
                    row3HeightState,
                    height = with(density) { size.height.toDp() },
                    heightFrom = 1,
                    heightTo = 1,
                )
            }
            4 -> {
                updateColumnWidths(
                    1,
                    2,
                    1,
                    2,
                    3,
                    tableRowsHeightState,
                    row1HeightState,
                    row2HeightState,
                    row3HeightState,
                    height = with(density) { size.height.toDp() },
                    heightFrom = 1,
                    heightTo = 2,
                )
            }
            else -> {
                // The else branch covers every caseId above 4 or below 0, so an unexpected id
                // still reports its height, with heightFrom 1 and heightTo 3.
                updateColumnWidths(
                    1,
                    2,
                    1,
                    2,
                    3,
                    tableRowsHeightState,
                    row1HeightState,
                    row2HeightState,
                    row3HeightState,
                    height = with(density) { size.height.toDp() },
                    heightFrom = 1,
                    heightTo = 3,
                )
            }
        }

    }
}
