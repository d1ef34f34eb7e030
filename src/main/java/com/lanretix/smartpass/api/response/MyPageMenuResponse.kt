/*
 * Models the JSON menu for a member page with kotlinx.serialization: an integer status plus a
 * three-level title tree, where only the deepest items must have a url.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyPageMenuResponse(
    @SerialName("member_status")
    val memberStatus: Int,
    val menu: List<MenuItemFirstLevel>,
) {
    @Serializable
    data class MenuItemFirstLevel(
        val title: String,
        val children: List<MenuItemSecondLevel>?,
    )

    /**
     * The nullable url and children let a second-level item be a link, a group, or both.
     */
    @Serializable
    data class MenuItemSecondLevel(
        val title: String,
        val url: String?,
        val children: List<MenuItemThirdLevel>?,
    )

    @Serializable
    data class MenuItemThirdLevel(
        val title: String,
        val url: String,
    )
}
