/*
 * Holds an ordered list of titles. Each title pairs a fixed category key with an enable flag, an
 * optional name and link, and a subtitle that is either absent, text or an image. Each also
 * carries optional MinVersion and VersionUp data.
 */
package com.lanretix.smartpass.core.model

data class HomeTitle(
    val categories: List<Title>
) {
    data class Title(
        val category: Category,
        val enable: Boolean,
        val titleName: String?,
        val linkUrl: String?,
        val subTitle: SubTitle,
        val minVersion: MinVersion?,
        val versionUp: VersionUp?
    ) {
        /**
         * Each case carries a lowercase string key in value. The empty companion gives a receiver
         * for extension functions.
         */
        enum class Category(val value: String) {
            Weekly("weekly"),
            PontaPassPremiumDeal("pppd"),
            Anshin("anshin"),
            Point("point");

            companion object
        }

        /**
         * SubTitle is sealed, so a when over it can be exhaustive across NONE, Text and Image.
         */
        sealed interface SubTitle {
            data object NONE : SubTitle
            data class Text(val name: String) : SubTitle
            data class Image(val image: ImageUrl) : SubTitle
        }

        data class VersionUp(
            val imageUrl: ImageUrl?,
            val linkUrl: String?
        )
    }
}
