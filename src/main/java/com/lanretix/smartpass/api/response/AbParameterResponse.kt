/*
 * Wire shape of one A/B parameter entry, decoded from snake_case keys, with every field nullable
 * so the mapper can supply defaults.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AbParameterResponse(
    @SerialName("id") val id: Int?,
    @SerialName("test_name") val testName: String?,
    @SerialName("exposure") val exposure: Float?,
    @SerialName("start_date") val startDate: String?,
    @SerialName("end_date") val endDate: String?,
    @SerialName("variant") val variant: List<AbParameterVariant>?,
)
