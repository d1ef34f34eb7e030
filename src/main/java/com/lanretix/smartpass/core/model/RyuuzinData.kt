/*
 * Models a list of results, each pairing an order id with a native payload and its own impression
 * trackers; the payload holds assets, impression tracker strings and one link.
 */
package com.lanretix.smartpass.core.model

data class RyuuzinData(val results: List<Result>) {
    data class Result(val orderId: Int, val native: Native, val trackers: Trackers) {
        data class Native(
            val assets: ArrayList<Asset>,
            val impTrackers: List<String>,
            val link: Link
        ) {
            /**
             * Title, image and data are each nullable, so an asset may hold any mix of them and
             * readers must null-check every one.
             */
            data class Asset(val id: Int, val title: Title?, val image: Image?, val data: Data?) {
                data class Title(val text: String)
                data class Image(val url: String, val height: Int, val width: Int)
                data class Data(val value: String)
            }
            data class Link(val url: String)
        }
        data class Trackers(val impressions: List<String>)
    }
}
