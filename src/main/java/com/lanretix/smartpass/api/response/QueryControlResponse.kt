/*
 * Describes one query-control record read from JSON, with every field nullable so an explicit null
 * value is accepted.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QueryControlResponse(
    val id: Int?,
    val key: String?,
    val enabled: Boolean?,
    val started: String?,
    val ended: String?,
    @SerialName("query_key")
    val queryKey: String?,
    @SerialName("url_list")
    val urlList: List<String>?,
)
