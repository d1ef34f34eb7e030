/*
 * Builds a key string from the index, a colon and the item's string form, casting the item to a
 * shelf item for branch 0.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

class AiChatItemLabelFunction(
    private val branch: Int,
) : Function2<Int, Any?, Any> {
    override fun invoke(p1: Int, p2: Any?): Any =
        when (branch) {
            0 -> "$p1:${p2 as PontaAiChatItem.ShelfItem}"
            else -> "$p1:${p2 as AiChatItem}"
        }
}
