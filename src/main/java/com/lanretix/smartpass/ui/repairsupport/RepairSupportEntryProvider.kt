/*
 * Supplies two preview UI states that differ only in enableRenew, false then true, so a preview
 * using this provider renders once for each.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

private class RepairSupportEntryProvider :
    CollectionPreviewParameterProvider<RepairSupportEntryUiState>(
        listOf(
            RepairSupportEntryUiState(
                enableRenew = false,
            ),
            RepairSupportEntryUiState(
                enableRenew = true,
            ),
        ),
    )
