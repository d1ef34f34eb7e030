/*
 * Maps point totals to status levels 0 to 5 using contiguous, non-overlapping ranges that start at
 * zero.
 */
package com.lanretix.smartpass.ui.home.ponta

import kotlin.ranges.LongRange

/**
 * ポイント範囲ごとのステータスレベルを定義したenum class
 */
internal enum class Status(val pointRange: LongRange, val statusValue: Int) {
    Level0(pointRange = 0L..0L, statusValue = 0),
    Level1(pointRange = 1L..99L, statusValue = 1),
    Level2(pointRange = 100L..999L, statusValue = 2),
    Level3(pointRange = 1000L..4999L, statusValue = 3),
    Level4(pointRange = 5000L..9999L, statusValue = 4),
    /**
     * Open-ended at the top, so 1500 falls in Level3 and any negative total matches no level.
     */
    Level5(pointRange = 10000L..Long.MAX_VALUE, statusValue = 5),
    ;

    companion object
}
