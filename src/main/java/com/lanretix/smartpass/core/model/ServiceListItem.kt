/*
 * One service list entry keyed by a ServiceListItemId, the same type that a bubble targets.
 */
package com.lanretix.smartpass.core.model

data class ServiceListItem(
    val id: ServiceListItemId,
    val title: String,
    val imageUrl: ImageUrl,
    val url: String
)
