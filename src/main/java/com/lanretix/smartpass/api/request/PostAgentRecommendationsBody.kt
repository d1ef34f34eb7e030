package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

@Serializable
internal data class PostAgentRecommendationsBody(
    val contextKeyword: String,
)
