package com.lanretix.smartpass.abtesting.ui

import androidx.compose.runtime.Composable

/**
 * Shown inside the Surface that HomeInformationCardPreview supplies.
 */
@Composable
internal fun HomeInformationCardPreviewContent() {
    // The card shows the first of the preview samples.
    HomeInformationCard(information = HomeInformationProvider().values.first())
}
