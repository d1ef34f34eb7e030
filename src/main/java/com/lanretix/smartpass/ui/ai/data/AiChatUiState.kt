/*
 * Describes what the AI chat screen shows: the main conversation, an error, an initial
 * placeholder, or a privacy policy page. Every state exposes a PontaState, which pairs a raw
 * animation resource with a repeat count. Only Main can report a state other than IDLE.
 */
package com.lanretix.smartpass.ui.ai.data

import androidx.annotation.RawRes
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PolicyContentInfo

sealed interface AiChatUiState {
    val state: PontaState

    data class Main(
        val logs: List<AiChatItem>,
        val hasStack: Boolean,
        val showFooterGuide: Boolean,
        val footerGuideText: String,
        val inputSuggest: List<AiChatItem.InputSuggestData>,
        val pontaState: PontaState,
    ) : AiChatUiState {
        // Starts without a stack and with Ponta idle.
        constructor(
            footerGuideText: String,
            showFooterGuide: Boolean,
            logs: List<AiChatItem>,
            inputSuggest: List<AiChatItem.InputSuggestData>,
        ) : this(logs, false, showFooterGuide, footerGuideText, inputSuggest, PontaState.IDLE)

        /**
         * Mirrors pontaState so callers can read the animation through the shared interface.
         */
        override val state: PontaState
            get() = pontaState
    }

    /**
     * IDLE repeats without practical end through Int.MAX_VALUE, while ANSWER plays once.
     */
    enum class PontaState(val repeatCount: Int, @RawRes val resId: Int) {
        IDLE(Int.MAX_VALUE, R.raw.ai_ponta_idle),
        ANSWER(1, R.raw.ai_ponta_answer)
    }

    /**
     * Fixed at IDLE, as are Initial and PrivacyPolicy.
     */
    data object Error : AiChatUiState {
        override val state: PontaState
            get() = PontaState.IDLE
    }

    data object Initial : AiChatUiState {
        override val state: PontaState
            get() = PontaState.IDLE
    }

    data class PrivacyPolicy(
        val imageUrl: ImageUrl,
        val policyContent: PolicyContentInfo.PolicyContent,
    ) : AiChatUiState {
        override val state: PontaState
            get() = PontaState.IDLE
    }

    enum class DialogType { ERROR, AGREEMENT }
}
