/*
 * Describes one shopping item: id, title, image and link URLs, brand number and outside-link flag.
 */
package com.lanretix.smartpass.core.model

data class ShoppingContent(
    val id: ContentsId,
    val title: String,
    val imageUrl: String,
    val url: String,
    val brandId: Int,
    val outsideLink: Boolean,
)
