/*
 * Serializable shape of the shopping response. The nested url field has no SerialName, so its JSON
 * key is its Kotlin name.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShoppingResponse(

    @SerialName("point_exchange")
    val pointExchange: PointExchange
) {

    @Serializable
    data class PointExchange(

        @SerialName("image_url")
        val imageUrl: String,

        val url: String
    )
}
