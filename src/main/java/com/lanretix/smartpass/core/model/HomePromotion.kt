/*
 * Holds an enable flag and a list of dated campaigns, each with a url.
 */
package com.lanretix.smartpass.core.model

import java.util.ArrayList

data class HomePromotion(
    val enable: Boolean,
    val campaigns: ArrayList<Campaign>
) {
    enum class ImageType(val value: String) {
        Lottie("lottie"),
        Image("image"),
    }

    /**
     * Unlike HomeInformation entries, endDate and imageUrl here are never null.
     */
    data class Campaign(
        val id: String,
        val imageType: ImageType,
        val startDate: String,
        val endDate: String,
        val url: String,
        val imageUrl: ImageUrl,
    )
}
