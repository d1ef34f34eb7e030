/*
 * Wraps a list of strings that name banner positions, kept in list order.
 */
package com.lanretix.smartpass.core.model

data class RotationBannerPosition(
    val bannerPosition: List<String>
)
