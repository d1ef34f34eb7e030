/*
 * Immutable record tying a query key to a URL list, with an enabled flag and start/end strings.
 */
package com.lanretix.smartpass.core.model

data class QueryControl(
    val id: Int,
    val key: String,
    val enabled: Boolean,
    val started: String,
    val ended: String,
    val queryKey: String,
    val urlList: List<String>
)
