/*
 * Pairs a light-theme URL with a dark-theme URL as a LightDarkUrl.
 */
package com.lanretix.smartpass.core.model

data class LottieImageUrl(
    override val light: String,
    override val dark: String,
) : LightDarkUrl
