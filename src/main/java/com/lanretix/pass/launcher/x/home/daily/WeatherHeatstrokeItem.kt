/*
 * Successful heatstroke card with a required image, an optional link and a HeatstrokeData.Level;
 * it compares by identity.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.HeatstrokeData
import com.lanretix.smartpass.core.model.ImageUrl

class WeatherHeatstrokeItem(
    override val id: String,
    override val title: String,
    val imageUrl: ImageUrl,
    val url: String?,
    val level: HeatstrokeData.Level
) : WeatherHeatstrokeItems
