/*
 * Serializable word list with an error code and message; the item list itself may be null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HelmesSoaringWordResponse(
    val items: List<Item>?,
    val errorCode: Int,
    val errorMessage: String
) {
    /**
     * Each item reads the JSON key dist into distribution, kept as a string.
     */
    @Serializable
    data class Item(
        val word: String,
        @SerialName("dist") val distribution: String
    )
}
