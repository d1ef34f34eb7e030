/*
 * Banner model holding a link, an image URL and a name.
 */
package com.lanretix.smartpass.core.model

data class UqBanner(
    val url: String,
    val imageUrl: String,
    val name: String,
) {
    /**
     * Construction throws IllegalArgumentException if any of the three strings is empty.
     */
    init {
        require(url.isNotEmpty())
        require(imageUrl.isNotEmpty())
        require(name.isNotEmpty())
    }
}
