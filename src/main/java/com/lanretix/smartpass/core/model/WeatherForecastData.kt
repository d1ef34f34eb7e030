/*
 * Holds current, max and min temperatures plus latitude and longitude for one forecast.
 */
package com.lanretix.smartpass.core.model

data class WeatherForecastData(
    val temperature: Int,
    val maxTemperature: Int,
    val minTemperature: Int,
    val wx: Int,
    val latitude: Double,
    val longitude: Double
)
