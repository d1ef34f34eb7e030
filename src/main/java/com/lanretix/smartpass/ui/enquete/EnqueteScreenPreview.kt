/*
 * Shows EnqueteContent in the IDE preview under the preview theme. It uses step 0 of a success
 * state with no background text or header image, and every callback does nothing.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun Preview() {
    SmartpassPreviewTheme {
        EnqueteContent(
            uiState = UiState.Success(
                currentStep = 0,
                backgroundText = null,
                headerImage = null,
            ),
            onBack = {},
            onSelect = { _, _, _ -> },
        )
    }
}
