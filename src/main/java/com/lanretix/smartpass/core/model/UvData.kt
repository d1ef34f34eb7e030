/*
 * Pairs a UV index with a Level band.
 */
package com.lanretix.smartpass.core.model

import kotlin.ranges.IntRange

data class UvData(
    val uvIndex: Int,
    val level: Level
) {
    /**
     * The inclusive bands cover 0 to 11 without gaps, so index 4 falls in Level2 (3..5).
     */
    enum class Level(val range: IntRange) {
        Level0(0..0),
        Level1(1..2),
        Level2(3..5),
        Level3(6..7),
        Level4(8..10),
        Level5(11..11);

        companion object
    }
}
