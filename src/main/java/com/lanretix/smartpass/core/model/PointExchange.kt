/*
 * Holds the image URL and link URL for a point exchange entry.
 */
package com.lanretix.smartpass.core.model

data class PointExchange(
    val imageUrl: String,
    val url: String,
)
