/*
 * Chat scripts; individual second-hearing entries may be null.
 */
package com.lanretix.smartpass.core.model

data class AiChatTalksData(
    val firstHearing: PontaChatData,
    val secondHearing: ArrayList<PontaChatData?>,
    val openingTalk: PontaChatData,
    val errorMessage: String
)
