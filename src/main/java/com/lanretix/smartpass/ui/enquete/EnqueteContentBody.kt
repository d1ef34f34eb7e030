/*
 * Draws a NextButton for the given step and the current selections, padded by the inner padding
 * given at invocation, and routes its click to the onBack callback.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * innerPadding を適用してナビゲーションボタンを組み立てる。
 */
internal class EnqueteContentBody(
    private val step: Enquete.Step,
    private val success: UiState.Success,
    private val onBack: () -> Unit,
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // selectedItems is read from the success state captured at construction.
        NextButton(
            step = step,
            selectedItems = success.selectedItems,
            onClick = onBack,
            modifier = Modifier
                .padding(innerPadding),
        )
    }
}
