package com.lanretix.smartpass.core.model

/**
 * Marker interface with no members; LottieImageUrl is one implementation.
 */
interface LightDarkUrl
