/*
 * Describes a deal title entry: an enable flag, an optional name and link, a required subtitle and
 * optional version data.
 */
package com.lanretix.smartpass.core.model

data class PontaPassPremiumDealTitle(
    val enable: Boolean,
    val titleName: String?,
    val linkUrl: String?,
    val subTitle: SubTitle,
    val minVersion: MinVersion?,
    val versionUp: VersionUp?
) {
    sealed interface SubTitle {
        data class Image(val image: ImageUrl) : SubTitle
        data class Text(val name: String) : SubTitle
        /**
         * Stands in for a missing subtitle, so subTitle itself is never null.
         */
        data object NONE : SubTitle
    }

    data class VersionUp(
        val imageUrl: ImageUrl?,
        val linkUrl: String?
    )
}
