/*
 * Groups five optional daily items, any of which may be null.
 */
package com.lanretix.pass.launcher.x.home.daily

/**
 * Being a data class, equality and copy cover all five fields.
 */
data class DailyItemData(
	        val anshinContentsItem: AnshinContentsItem?,
	        val weatherForecastItem: WeatherForecastItems?,
	        val rainCloudRadarItem: WeatherRainCloudRadarItems?,
	        val uvItem: WeatherUltravioletRaysItems?,
	        val heatstrokeItem: WeatherHeatstrokeItems?,
)
