/*
 * Immutable side-menu model of banners and titled groups of link items. Its init blocks throw
 * IllegalArgumentException on empty URLs, empty image variants or empty titles when a value is
 * built. LinkItem's own equals and hashCode cover the same five fields.
 */
package com.lanretix.smartpass.sidemenu

import androidx.compose.runtime.Immutable
import com.lanretix.smartpass.core.model.ImageUrl

@Immutable
data class SideMenuUiData(
    val banners: List<Banner>,
    val linkItems: List<LinkItems>,
) {
    @Immutable
    data class Banner(
        val imageUrl: ImageUrl,
        val url: String,
        val name: String,
    ) {
        /**
         * A Banner's name may be empty; only the two image variants and the link are checked.
         */
        init {
            require(imageUrl.light.isNotEmpty())
            require(imageUrl.dark.isNotEmpty())
            require(url.isNotEmpty())
        }
    }

    @Immutable
    data class LinkItems(
        val title: String?,
        val items: List<LinkItem>,
    )

    @Immutable
    data class LinkItem(
        val url: String,
        val image: Image?,
        val title: String,
        val badge: Badge?,
        val fallbackUrl: String? = null,
    ) {
        /**
         * image, badge and fallbackUrl may be null.
         */
        init {
            require(url.isNotEmpty())
            require(title.isNotEmpty())
        }

        /**
         * Compares the same fields that hashCode combines, so equal items hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LinkItem) return false

            return url == other.url &&
                image == other.image &&
                title == other.title &&
                badge == other.badge &&
                fallbackUrl == other.fallbackUrl
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            // Kotlin's Any?.hashCode() gives 0 for a null image, matching the explicit ?: 0 below.
            result = 31 * result + image.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (badge?.hashCode() ?: 0)
            result = 31 * result + (fallbackUrl?.hashCode() ?: 0)
            return result
        }
    }
}
