/*
 * One weighted variant of an A/B parameter entry, where parameter is a required JSON object kept
 * undecoded.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AbParameterVariant(
    @SerialName("variant_name") val variantName: String?,
    @SerialName("weight") val weight: Float?,
    @SerialName("parameter") val parameter: JsonObject,
)
