/*
 * Models a serialized reply whose banner_position key has no default, so it must be present, and
 * holds a list of position strings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RotationBannerPositionResponse(
    @SerialName("banner_position") val bannerPosition: List<String>,
)
