/*
 * Serializable pair of nullable strings read from JSON keys light and dark.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class PushPreDialogImageUrlResponse(
    val light: String?,
    val dark: String?,
)
