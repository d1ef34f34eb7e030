/*
 * Successful ultraviolet card with a required image, an optional link and a UvData.Level; it
 * compares by identity.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.UvData

class WeatherUltravioletRaysItem(
    override val id: String,
    override val title: String,
    val imageUrl: ImageUrl,
    val url: String?,
    val level: UvData.Level
) : WeatherUltravioletRaysItems
