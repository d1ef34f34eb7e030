/*
 * Wraps a heatstroke level from 0 to 5, and each enum entry carries its matching integer.
 */
package com.lanretix.smartpass.core.model

/**
 * HeatstrokeData
 */
data class HeatstrokeData(val level: Level) {
    /**
     * 熱中症のレベル度合
     */
    enum class Level(val value: Int) {
        Level0(0),
        Level1(1),
        Level2(2),
        Level3(3),
        Level4(4),
        Level5(5);

        companion object
    }
}
