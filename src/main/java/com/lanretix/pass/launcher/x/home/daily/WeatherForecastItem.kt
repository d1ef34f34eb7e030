/*
 * Successful forecast card with a required image, an optional link and temperature data; with no
 * equals override, it compares by identity.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl

class WeatherForecastItem(
    override val id: String,
    override val title: String,
    val imageUrl: ImageUrl,
    val url: String?,
    val data: TemperatureData
) : WeatherForecastItems
