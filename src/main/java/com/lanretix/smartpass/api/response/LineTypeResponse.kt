/*
 * Maps the JSON key line_type onto lineType in a serializable reply.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LineTypeResponse(@SerialName("line_type") val lineType: String)
