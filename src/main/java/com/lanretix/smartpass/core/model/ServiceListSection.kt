/*
 * A titled section that owns a mutable ArrayList of its service list items.
 */
package com.lanretix.smartpass.core.model

data class ServiceListSection(
    val id: ServiceListSectionId,
    val title: String,
    val items: ArrayList<ServiceListItem>
)
