/*
 * Holds one temperature reading together with its weather code and location name. hasInvalidValue
 * is computed once at construction and flags any numeric field below -1000. hashCode and toString
 * are overridden to place locationName last, while equals remains the generated one over all five
 * constructor fields.
 */
package com.lanretix.pass.launcher.x.home.daily

/** 気温のデータ類。 */
data class TemperatureData(
    val locationName: String?,
    val temperature: Int,
    val maxTemperature: Int,
    val minTemperature: Int,
    val wx: Int,
) {
    /**
     * Example: a temperature of -1001 marks the data invalid, while -1000 itself does not. This
     * property is declared in the body, so it is not part of equals.
     */
    val hasInvalidValue: Boolean =
        temperature < -1000 ||
            maxTemperature < -1000 ||
            minTemperature < -1000 ||
            wx < -1000

    // 気温・最高・最低・天気・地点名の順で計算する
    override fun hashCode(): Int {
        var result = temperature.hashCode()
        result = 31 * result + maxTemperature.hashCode()
        result = 31 * result + minTemperature.hashCode()
        result = 31 * result + wx.hashCode()
        return 31 * result + (locationName?.hashCode() ?: 0)
    }

    // 気温・最高・最低・天気・地点名の順で出力する
    override fun toString(): String =
        "TemperatureData(temperature=$temperature, maxTemperature=$maxTemperature, " +
            "minTemperature=$minTemperature, wx=$wx, locationName=$locationName)"
}
