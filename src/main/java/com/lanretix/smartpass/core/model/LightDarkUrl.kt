package com.lanretix.smartpass.core.model

/**
 * A pair of URLs, one for the light theme and one for the dark theme; ImageUrl and LottieImageUrl
 * implement it.
 */
interface LightDarkUrl {
    val light: String
    val dark: String
}
