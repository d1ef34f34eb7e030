/*
 * Decodes is_open_area and open_date into a flag and an unparsed date string.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are non-null with no default, so a missing key fails decoding.
 */
@Serializable
data class MenuAreaInformationResponse(
    @SerialName("is_open_area")
    val isOpenArea: Boolean,
    @SerialName("open_date")
    val openDate: String
)
