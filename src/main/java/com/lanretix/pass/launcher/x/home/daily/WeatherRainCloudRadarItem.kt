/*
 * Successful rain cloud radar card holding a required image, an optional link and a message; it
 * has no equals override, so it compares by identity.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.RainCloudRadarData

class WeatherRainCloudRadarItem(
    override val id: String,
    override val title: String,
    val imageUrl: ImageUrl,
    val url: String?,
    level: RainCloudRadarData.Level,
    val message: String
) : WeatherRainCloudRadarItems
