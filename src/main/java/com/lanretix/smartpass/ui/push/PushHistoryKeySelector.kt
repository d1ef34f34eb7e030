package com.lanretix.smartpass.ui.push

import com.lanretix.smartpass.core.model.PushHistory

/**
 * The lazy list key of a history row: its id, which PushHistoryManager keeps unique (a repeated
 * push replaces the older entry).
 */
internal class PushHistoryKeySelector : (PushHistory) -> Any {
    override fun invoke(item: PushHistory): Any = item.id
}
