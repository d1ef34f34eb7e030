/*
 * Describes one content item, which is a coupon or an app according to its type, with optional
 * links, device flags and date strings. Construction throws IllegalArgumentException if image,
 * title or brand is empty.
 */
package com.lanretix.smartpass.core.model

data class Contents(
    val id: ContentsId,
    val type: ContentsType,
    val image: String,
    val outsideLink: Boolean,
    val link: Link?,
    val title: String,
    val brand: String,
    val brandId: Int,
    val isPremium: Boolean,
    val device: Device,
    val isPerson: Boolean,
    val personStarted: String?,
    val personEnded: String?,
    val surveyStarted: String?,
    val surveyEnded: String?,
    val publicStarted: String,
    val publicEnded: String,
) {
    /**
     * Flags for the android and junior targets.
     */
    data class Device(
        val android: Boolean,
        val junior: Boolean,
    )

    /**
     * Holds the per-platform links, and either one may be null.
     */
    data class Link(
        val android: String?,
        val ios: String?,
    )

    /**
     * Runs after the primary constructor has set the properties, so these checks see the final
     * values.
     */
    init {
        require(image.isNotEmpty())
        require(title.isNotEmpty())
        require(brand.isNotEmpty())
    }
}
