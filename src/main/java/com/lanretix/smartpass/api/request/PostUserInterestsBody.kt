package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostUserInterestsBody(
    val questionVersion: String,
    val answers: Answers
) {
    @Serializable
    data class Answers(
        @SerialName("q1")
        val q1: String,
        @SerialName("q2")
        val q2: String,
        @SerialName("q3")
        val q3: String
    ) {
        // Only q1 is answered; q2 and q3 are always sent as empty strings.
        constructor(q1: String) : this(q1, "", "")
    }
}
