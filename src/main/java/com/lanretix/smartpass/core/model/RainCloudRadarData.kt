/*
 * Pairs a title with one of ten radar levels and treats the result as a value, equal when both
 * title and level match.
 */
package com.lanretix.smartpass.core.model

class RainCloudRadarData(
    val title: String,
    val level: Level
) {
    /**
     * value is the ordinal plus one. For example, Level3 has ordinal 2 and value 3, so code that
     * converts between the two must add or subtract one.
     */
    enum class Level(val value: Int) {
        Level1(1),
        Level2(2),
        Level3(3),
        Level4(4),
        Level5(5),
        Level6(6),
        Level7(7),
        Level8(8),
        Level9(9),
        Level10(10);

        companion object
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RainCloudRadarData) return false

        if (title != other.title) return false
        if (level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + level.hashCode()
        return result
    }

    override fun toString(): String {
        return "RainCloudRadarData(title=$title, level=$level)"
    }
}
