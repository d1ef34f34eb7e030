/*
 * Serializable request body carrying one contextKeyword string under its property name.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

@Serializable
data class PostAgentRecommendationsBody(
    val contextKeyword: String,
)
