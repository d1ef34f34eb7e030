/*
 * Shows HomeInformationCardPreviewContent inside the shared Surface for the Compose design-time
 * preview.
 */
package com.lanretix.smartpass.abtesting.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.lanretix.smartpass.ui.component.Surface

@Preview
@Composable
internal fun HomeInformationCardPreview() {
    Surface {
        HomeInformationCardPreviewContent()
    }
}
