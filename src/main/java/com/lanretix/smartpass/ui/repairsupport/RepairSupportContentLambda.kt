/*
 * Re-runs either the question list (kind 0) or the result content (any other kind) with the
 * captured view model and state. It forwards the captured changed mask with bit 0 set, the Compose
 * flag that forces the call to run instead of skipping.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * 質問一覧／結果の Composable を再コンポーズ時に呼び直すラムダ。
 */
class RepairSupportContentLambda(
    private val viewModel: RepairSupportEntryViewModel?,
    private val uiState: RepairSupportEntryUiState,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            KIND_QUESTION_LIST -> {
                renderQuestionList(viewModel, uiState, composer, updateChangedFlags(changed or 0x1))
            }

            else -> {
                ResultContent(viewModel, uiState, composer, updateChangedFlags(changed or 0x1))
            }
        }
    }

    companion object {
        private const val KIND_QUESTION_LIST = 0
    }
}
