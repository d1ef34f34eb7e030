/*
 * Forwards each selection list unchanged to onSelectionChanged. ChatItemContent remembers one
 * instance per grounding callback.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal class OnSelectionChangedWrapper(
    val onSelectionChanged: (List<PontaAiChatItem.SelectableData>) -> Unit
) : (List<PontaAiChatItem.SelectableData>) -> Unit {
    override fun invoke(items: List<PontaAiChatItem.SelectableData>) = onSelectionChanged(items)
}
