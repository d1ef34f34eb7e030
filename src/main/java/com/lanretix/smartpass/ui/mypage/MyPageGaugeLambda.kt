/*
 * Restart lambda that calls MyPageGauge again with the arguments kept from the first call:
 * modifier, title, icon, value and maximum, four colors packed as Long, and both flag words.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

class MyPageGaugeLambda(
    val modifier: Modifier,
    val title: String,
    val iconPainter: Painter,
    val value: Int,
    val maxValue: Int,
    val barColor: Long,
    val trackColor: Long,
    val titleColor: Long,
    val valueColor: Long,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Unit> {

    // Recomposes the gauge with the arguments captured from the original call.
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The stored flags get bit 0 set, while
        // defaultFlags passes unchanged.
        val flags = updateChangedFlags(changedFlags or 1)
        MyPageGauge(
            modifier,
            title,
            iconPainter,
            value,
            maxValue,
            barColor,
            trackColor,
            titleColor,
            valueColor,
            composer,
            flags,
            defaultFlags
        )
    }
}
