package com.lanretix.smartpass.abtesting.ui

import androidx.compose.runtime.Composable

/**
 * Shown inside the Surface that HomeInformationCardPreview supplies.
 */
@Composable
internal fun HomeInformationCardPreviewContent() {
    // No sample information is supplied, so this fails with a NullPointerException.
    HomeInformationCard(information = null!!)
}
