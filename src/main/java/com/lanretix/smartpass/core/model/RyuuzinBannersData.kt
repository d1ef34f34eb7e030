/*
 * Immutable data classes mirror a nested banner response: results, each pairing native content
 * (assets, impression tracker strings, a link) with a separate tracker list; they hold no logic.
 */
package com.lanretix.smartpass.core.model

data class RyuuzinBannersData(val results: List<Result>) {
    data class Result(
        val orderId: Int,
        val native: Native,
        val trackers: Trackers
    ) {
        data class Native(
            val assets: List<Asset>,
            val impTrackers: List<String>,
            val link: Link
        ) {
            /**
             * Title, image and data are each nullable, so readers must check which one an asset
             * carries.
             */
            data class Asset(
                val id: Int,
                val title: Title?,
                val image: Image?,
                val data: Data?
            ) {
                data class Title(val text: String)
                data class Image(
                    val url: String,
                    val height: Int,
                    val width: Int
                )
                data class Data(val value: String)
            }
            data class Link(val url: String)
        }
        data class Trackers(val impressions: List<String>)
    }
}
