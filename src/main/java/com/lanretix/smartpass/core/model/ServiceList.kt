/*
 * Pairs service list sections with bubbles, both held in mutable ArrayLists.
 */
package com.lanretix.smartpass.core.model

data class ServiceList(
    val sections: ArrayList<ServiceListSection>,
    val bubbles: ArrayList<ServiceListBubble>,
)
