/*
 * Decodes transport info as a list of items, each an id and a name whose JSON keys match the
 * property names.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class NaviTimePushNotificationTransportInfoResponse(
    val items: List<Link>
) {
    @Serializable
    data class Link(
        val id: String,
        val name: String
    )
}
