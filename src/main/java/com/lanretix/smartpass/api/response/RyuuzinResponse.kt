/*
 * Describes, as kotlinx.serialization classes, a JSON body holding a list of results, each with an
 * order id, optional native content and tracker URLs. The nested classes mirror the JSON nesting,
 * and SerialName maps short JSON keys such as h, w and img onto readable property names.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RyuuzinResponse(
    val results: List<Result>
) {
    @Serializable
    data class Result(
        @SerialName("orderid")
        val orderId: Int,
        @SerialName("native")
        val native: Native? = null,
        val trackers: Trackers,
    ) {
        @Serializable
        data class Native(
            val assets: List<Asset>,
            @SerialName("imptrackers")
            val impTrackers: List<String>,
            val link: Link
        ) {
            /**
             * Title, img and data each default to null, so an asset may carry any subset of them
             * and a missing key decodes as null.
             */
            @Serializable
            data class Asset(
                val id: Int,
                val title: Title? = null,
                @SerialName("img")
                val image: Image? = null,
                val data: Data? = null
            ) {

                @Serializable
                data class Title(val text: String)

                @Serializable
                data class Image(
                    val url: String,
                    @SerialName("h")
                    val height: Int,
                    @SerialName("w")
                    val width: Int
                )

                @Serializable
                data class Data(val value: String)
            }

            @Serializable
            data class Link(val url: String)
        }

        /**
         * Unlike native, this object has no default, so a result whose JSON lacks it fails to
         * decode; its imp list is separate from the native block's imptrackers.
         */
        @Serializable
        data class Trackers(
            @SerialName("imp")
            val impressions: List<String>
        )
    }
}
