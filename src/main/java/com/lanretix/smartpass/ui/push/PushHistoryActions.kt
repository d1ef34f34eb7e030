package com.lanretix.smartpass.ui.push

import com.lanretix.smartpass.core.model.PushHistory

/** A tap on one of the title bar's buttons (back, or close/side menu). */
fun interface PushHistoryHeaderAction {
    fun invoke()
}

/** A tap on a history row, or on its delete button. */
fun interface PushHistoryItemAction {
    fun invoke(history: PushHistory)
}
