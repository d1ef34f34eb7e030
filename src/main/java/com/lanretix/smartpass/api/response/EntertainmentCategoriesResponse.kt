/*
 * Describes the JSON shape of the entertainment categories response for kotlinx.serialization,
 * with five fixed category keys, each holding a priority and a list of frames. No property has a
 * default, so decoding fails when any key is absent.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EntertainmentCategoriesResponse(
    val video: Properties,
    val music: Properties,
    val live: Properties,
    val magazine: Properties,
    val special: Properties
) {
    @Serializable
    data class Properties(
        val priority: Int,
        val frames: List<Frame>
    )

    /**
     * The publicStart and publicEnd values stay raw strings, and nothing here parses them as
     * dates.
     */
    @Serializable
    data class Frame(
        val id: Int,
        val title: String,
        @SerialName("public_start")
        val publicStart: String,
        @SerialName("public_end")
        val publicEnd: String,
        val device: Device,
        val membership: Membership,
        val generation: Generation
    )

    @Serializable
    data class Device(
        val android: Boolean
    )

    /**
     * SerialName maps the JSON snake_case keys onto these camelCase properties.
     */
    @Serializable
    data class Membership(
        val smartpass: Boolean,
        val premium: Boolean,
        @SerialName("non_member")
        val nonMember: Boolean,
        @SerialName("not_logged_in")
        val notLoggedIn: Boolean
    )

    /**
     * The JSON key is "fiveg", and it is read into fiveG.
     */
    @Serializable
    data class Generation(
        @SerialName("fiveg")
        val fiveG: Boolean,
        val other: Boolean
    )
}
