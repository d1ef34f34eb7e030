/*
 * Replays ResultBodyFooter with the captured view model and result for the result bottom sheet.
 * All four kind branches make the same call, so kind does not change what is drawn. The captured
 * changed mask is forwarded with bit 0, the Compose force flag, set, and the changedFlags argument
 * is not read.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * 結果ボトムシートの本文／フッター Composable を再コンポーズ時に呼び直すラムダ。
 */
class ResultSheetLambda(
    private val viewModel: RepairSupportEntryViewModel?,
    private val result: RepairSupportEntryViewModel.Result,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            KIND_BODY -> {
                ResultBodyFooter(viewModel, result, composer, updateChangedFlags(changed or 0x1))
            }

            KIND_FOOTER_HR -> {
                ResultBodyFooter(viewModel, result, composer, updateChangedFlags(changed or 0x1))
            }

            KIND_FOOTER_LINK -> {
                ResultBodyFooter(viewModel, result, composer, updateChangedFlags(changed or 0x1))
            }

            else -> {
                ResultBodyFooter(viewModel, result, composer, updateChangedFlags(changed or 0x1))
            }
        }
    }

    companion object {
        private const val KIND_BODY = 0
        private const val KIND_FOOTER_HR = 1
        private const val KIND_FOOTER_LINK = 2
    }
}
