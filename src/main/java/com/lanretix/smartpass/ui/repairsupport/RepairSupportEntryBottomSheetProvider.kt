/*
 * Supplies six preview states for the repair-support entry bottom sheet, one for each listed
 * result case. SupportBeforeJoin appears twice, once with repaired set and once with agreed set,
 * and any field not written keeps its constructor default.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * CollectionPreviewParameterProvider yields these in list order, so a preview that takes this
 * provider renders one instance per entry, and a new case needs only a new list element.
 */
internal class RepairSupportEntryBottomSheetProvider : CollectionPreviewParameterProvider<RepairSupportEntryUiState>(
    listOf(
        RepairSupportEntryUiState(
            result = RepairSupportEntryViewModel.Result.NonSupport
        ),
        RepairSupportEntryUiState(
            result = RepairSupportEntryViewModel.Result.NonSupportNeedRequest
        ),
        RepairSupportEntryUiState(
            result = RepairSupportEntryViewModel.Result.SupportAfterJoin
        ),
        RepairSupportEntryUiState(
            result = RepairSupportEntryViewModel.Result.SupportBeforeJoin,
            repaired = true
        ),
        RepairSupportEntryUiState(
            result = RepairSupportEntryViewModel.Result.SupportBeforeJoin,
            agreed = true
        ),
        RepairSupportEntryUiState(
            result = RepairSupportEntryViewModel.Result.SupportUnknown,
            repaired = true
        )
    )
)
