/*
 * Models, for kotlinx.serialization, the JSON for an AI chat's scripted talks: a first hearing
 * whose options may nest a second hearing, an opening talk with typed options and a bottom sheet,
 * and a default error message. SerialName maps the snake_case JSON keys onto camelCase properties.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of these properties has a default, so decoding fails if any of the three sections is
 * missing.
 */
@Serializable
data class AiChatTalksResponse(
    @SerialName("first_hearing") val firstHearing: FirstHearingResponse,
    @SerialName("opening_talk") val openingTalk: OpeningTalkResponse,
    @SerialName("error_message") val errorMessage: ErrorMessageResponse,
) {
    @Serializable
    data class FirstHearingResponse(
        @SerialName("hearing_version") val hearingVersion: String,
        val texts: List<String>,
        val options: List<FirstHearingOptionResponse>,
    )

    /**
     * A null secondHearing leaves this option with no nested hearing.
     */
    @Serializable
    data class FirstHearingOptionResponse(
        val text: String,
        @SerialName("second_hearing") val secondHearing: SecondHearingResponse?,
    )

    @Serializable
    data class SecondHearingResponse(
        val texts: List<String>,
        val options: List<HearingOptionResponse>,
    )

    /**
     * Both the second-hearing options and the bottom-sheet options use this type, which holds only
     * display text.
     */
    @Serializable
    data class HearingOptionResponse(
        val text: String,
    )

    @Serializable
    data class OpeningTalkResponse(
        val texts: List<String>,
        val options: List<OpeningTalkOptionResponse>,
        @SerialName("bottom_sheet") val bottomSheet: BottomSheetResponse,
    )

    /**
     * The type value is a plain String rather than an enum, so any value decodes.
     */
    @Serializable
    data class OpeningTalkOptionResponse(
        val text: String,
        val type: String,
    )

    @Serializable
    data class BottomSheetResponse(
        val options: List<HearingOptionResponse>,
    )

    @Serializable
    data class ErrorMessageResponse(
        @SerialName("default_message") val defaultMessage: String,
    )
}
