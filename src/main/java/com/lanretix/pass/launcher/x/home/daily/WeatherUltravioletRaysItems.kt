/*
 * Sealed supertype for the ultraviolet card states, so that when expressions over them can be
 * exhaustive.
 */
package com.lanretix.pass.launcher.x.home.daily

sealed interface WeatherUltravioletRaysItems : HomeDailyContentsItem
