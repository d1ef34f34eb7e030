/*
 * Describes, for kotlinx.serialization, the JSON of an entertainment frame: its own title, rule
 * and display window, audience and device flags, a total count, and a list of content entries.
 * Start and end times stay raw strings, unparsed.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so each key must be present when decoding.
 */
@Serializable
data class EntertainmentFrameResponse(
    val id: Int,
    val title: String,
    @SerialName("view_rule") val viewRule: String,
    @SerialName("public_start") val publicStart: String,
    @SerialName("public_end") val publicEnd: String,
    val device: Device,
    val membership: Membership,
    val generation: Generation,
    val pagination: Pagination,
    val contents: List<ContentsProperties>
) {
    /**
     * Each entry has its own window and device flag; priority is the only nullable field here.
     */
    @Serializable
    data class ContentsProperties(
        val id: Int,
        val title: String,
        val image: String,
        val link: String,
        val priority: Int?,
        @SerialName("public_start") val publicStart: String,
        @SerialName("public_end") val publicEnd: String,
        @SerialName("is_first") val isFirst: Boolean,
        val device: Device
    )

    @Serializable
    data class Device(
        val android: Boolean
    )

    /**
     * Four separate flags, so several audiences can be true at once.
     */
    @Serializable
    data class Membership(
        val smartpass: Boolean,
        val premium: Boolean,
        @SerialName("non_member") val nonMember: Boolean,
        @SerialName("not_logged_in") val notLoggedIn: Boolean
    )

    @Serializable
    data class Generation(
        @SerialName("fiveg") val fiveG: Boolean,
        val other: Boolean
    )

    /**
     * The total is kept as sent; nothing checks it against the size of contents.
     */
    @Serializable
    data class Pagination(
        val total: Int
    )
}
