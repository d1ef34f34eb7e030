/*
 * Pairs one list of assistant chat rows with a list of input suggestions.
 */
package com.lanretix.smartpass.ui.ai.data

data class PontaChatViewItem(val items: List<PontaAiChatItem>, val inputSuggests: List<AiChatItem.InputSuggestData>)
