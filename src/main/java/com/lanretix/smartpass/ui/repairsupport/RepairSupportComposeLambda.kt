/*
 * Replays one of four composables from one untyped payload, cast according to kind. Kind 1 treats
 * it as a close callback for helpBottomSheetContent, and kind 0 as a ResultBodyFooterItem for
 * FooterItem. Kind 2 treats it as a QuestionType for renderQuestionTitle, and any other kind as a
 * Result for ResultHeader.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * フッター項目／ヘルプ／質問タイトル／結果ヘッダーの Composable を再コンポーズ時に呼び直すラムダ。
 */
class RepairSupportComposeLambda(
    private val payload: Any?,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The payload must match its kind, because a mismatch throws ClassCastException at the
        // cast when this block runs. Each call forwards the captured mask with bit 0, the force
        // flag, set.
        when (kind) {
            KIND_HELP_SHEET -> {
                @Suppress("UNCHECKED_CAST")
                val onRequestClose = payload as (() -> Unit)
                helpBottomSheetContent(onRequestClose, composer, updateChangedFlags(changed or 0x1))
            }

            KIND_FOOTER_ITEM -> {
                val item = payload as ResultBodyFooterItem
                FooterItem(item, composer, updateChangedFlags(changed or 0x1))
            }

            KIND_QUESTION_TITLE -> {
                val type = payload as RepairSupportEntryViewModel.QuestionType
                renderQuestionTitle(type, composer, updateChangedFlags(changed or 0x1))
            }

            else -> {
                val result = payload as RepairSupportEntryViewModel.Result
                ResultHeader(result, composer, updateChangedFlags(changed or 0x1))
            }
        }
    }

    companion object {
        private const val KIND_FOOTER_ITEM = 0
        private const val KIND_HELP_SHEET = 1
        private const val KIND_QUESTION_TITLE = 2
    }
}
