/*
 * Title and URL pair; building one with an empty url throws IllegalArgumentException.
 */
package com.lanretix.smartpass.repository

data class TitleAndUrl(
    val title: String,
    val url: String
) {

    init {
        require(url.isNotEmpty())
    }
}
