/*
 * Maps the JSON key no_need_login_url_regex to a list of regex patterns kept as plain strings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is non-null with no default, so a response missing the key fails to decode.
 */
@Serializable
data class LoginSettingsResponse(
    @SerialName("no_need_login_url_regex")
    val noNeedLoginUrlRegex: List<String>
)
