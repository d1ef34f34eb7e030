/*
 * Converts a measured pixel height to Dp with the stored density and reports it to onHeightChanged
 * only above heightThreshold, for either variant.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class HeightChangedLambda(
    private val density: Density,
    private val heightThreshold: Dp,
    private val onHeightChanged: (Dp) -> Unit,
    private val variant: Int,
) : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        when (variant) {
            0 -> {
                (with(density) { size.height.toDp() }).let {
                    // The test is strictly greater: at density 2 a 300 px height becomes 150 dp,
                    // which is reported against a 100 dp threshold but not against 150 dp.
                    if (it > heightThreshold) {
                        onHeightChanged(it)
                    }
                }
            }
            else -> {
                (with(density) { size.height.toDp() }).let {
                    if (it > heightThreshold) {
                        onHeightChanged(it)
                    }
                }
            }
        }
    }
}
