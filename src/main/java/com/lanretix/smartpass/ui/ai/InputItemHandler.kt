package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.AiChatItem

// Default input callbacks: they only check the argument's type and do nothing else.
class InputItemHandler(val mode: Int) : Function1<Any, Unit> {
    /**
     * The cast throws ClassCastException if data is not the type for this mode: 0 expects suggest
     * data, 1 input data, anything else keyboard data.
     */
    override fun invoke(data: Any) {
        when (mode) {
            0 -> {
                val data = data as AiChatItem.InputSuggestData
            }
            1 -> {
                val data = data as AiChatItem.InputData
            }
            else -> {
                val data = data as AiChatItem.InputKeyboardData
            }
        }
    }
}
