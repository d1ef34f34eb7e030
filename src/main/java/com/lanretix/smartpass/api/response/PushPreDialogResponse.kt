/*
 * Maps a JSON object with snake_case keys onto nullable Kotlin properties; image_url nests the
 * light and dark pair from PushPreDialogImageUrlResponse.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushPreDialogResponse(
    @SerialName("id")
    val id: Int?,
    @SerialName("enabled")
    val enabled: Boolean?,
    @SerialName("image_url")
    val imageUrl: PushPreDialogImageUrlResponse?,
    @SerialName("text")
    val text: String?,
    @SerialName("public_started")
    val publicStarted: String?,
    @SerialName("public_ended")
    val publicEnded: String?,
)
