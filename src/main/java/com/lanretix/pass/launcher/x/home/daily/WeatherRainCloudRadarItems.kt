/*
 * Sealed supertype for the rain cloud radar card states, so that when expressions over them can be
 * exhaustive.
 */
package com.lanretix.pass.launcher.x.home.daily

sealed interface WeatherRainCloudRadarItems : HomeDailyContentsItem
