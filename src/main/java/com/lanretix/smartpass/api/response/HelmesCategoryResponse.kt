/*
 * Serializable category list with an error code and message; items nest into a tree.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class HelmesCategoryResponse(
    val items: List<Item>,
    val errorCode: Int,
    val errorMessage: String
) {
    /**
     * Each node holds its subtree in children, which may be null.
     */
    @Serializable
    data class Item(
        val children: List<Item>?,
        val id: String,
        val name: String
    )
}
