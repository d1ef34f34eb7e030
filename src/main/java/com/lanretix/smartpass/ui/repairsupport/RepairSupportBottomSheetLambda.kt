/*
 * Re-runs one of two bottom sheet composables with the captured view model, state and expanded
 * flag, in the Composer-and-Int shape Compose uses for recomposition blocks. Kinds 0 and 1 both
 * call showRepairSupportEntryHelpBottomSheet, and kind 2 or any other value calls
 * ResultBottomSheet. The changedFlags argument passed in is never read; the captured changed mask
 * and defaults are forwarded instead.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * ヘルプ／結果ボトムシートの Composable を再コンポーズ時に呼び直すラムダ。
 */
class RepairSupportBottomSheetLambda(
    private val viewModel: RepairSupportEntryViewModel?,
    private val uiState: RepairSupportEntryUiState,
    private val expanded: Boolean,
    private val changed: Int,
    private val defaults: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            KIND_RANGE_HELP -> {
                // Bit 0 of the changed mask is the Compose flag that forces the called composable
                // to run rather than skip. It is set before updateChangedFlags in every branch.
                showRepairSupportEntryHelpBottomSheet(
                    viewModel,
                    uiState,
                    expanded,
                    composer,
                    updateChangedFlags(changed or 0x1),
                    defaults,
                )
            }

            KIND_SUB_HELP -> {
                showRepairSupportEntryHelpBottomSheet(
                    viewModel,
                    uiState,
                    expanded,
                    composer,
                    updateChangedFlags(changed or 0x1),
                    defaults,
                )
            }

            KIND_RESULT_SHEET -> {
                ResultBottomSheet(
                    viewModel,
                    uiState,
                    expanded,
                    composer,
                    updateChangedFlags(changed or 0x1),
                    defaults,
                )
            }

            else -> {
                ResultBottomSheet(
                    viewModel,
                    uiState,
                    expanded,
                    composer,
                    updateChangedFlags(changed or 0x1),
                    defaults,
                )
            }
        }
    }

    companion object {
        private const val KIND_RANGE_HELP = 0
        private const val KIND_SUB_HELP = 1
        private const val KIND_RESULT_SHEET = 2
    }
}
