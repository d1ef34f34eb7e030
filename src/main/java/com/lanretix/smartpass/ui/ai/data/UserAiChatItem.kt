/*
 * Models the user side of an AI chat, which has a single kind: a plain text message.
 */
package com.lanretix.smartpass.ui.ai.data

sealed interface UserAiChatItem : AiChatItem {
  data class Message(val text: String) : UserAiChatItem
}
