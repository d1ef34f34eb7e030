package com.lanretix.smartpass.core.model

/**
 * Implements LightDarkUrl with one URL string per variant.
 */
data class LottieImageUrl(
    val light: String,
    val dark: String,
) : LightDarkUrl
