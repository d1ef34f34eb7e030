package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * The important-news feed: a list of items, each kept or dropped by KddiNoticeMapper.
 */
@Serializable
data class KddiNoticeResponse(
    val items: List<Item> = emptyList(),
) {
    @Serializable
    data class Item(
        val guid: String,
        val description: String? = null,
        val link: String? = null,
        val pubDate: String? = null,
        val category: String? = null,
    )
}
