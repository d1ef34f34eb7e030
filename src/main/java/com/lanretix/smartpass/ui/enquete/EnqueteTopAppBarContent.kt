/*
 * Builds a top app bar with an empty title for the questionnaire. Its navigation slot holds a back
 * button wired to onBack, and its action slot holds a localized skip text button wired to onSkip.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.TextButton
import com.lanretix.smartpass.ui.component.TopAppBar

/**
 * 戻るボタンは最初のステップ以外でのみ表示する
 */
internal class EnqueteTopAppBarContent(
    private val success: UiState.Success,
    private val onBack: () -> Unit,
    private val onSkip: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        TopAppBar(
            title = "",
            navigationIcon = {
                if (success.currentStep > 0) {
                    // currentStep is read from the success state captured at construction, so at
                    // step 0 this slot stays empty.
                    BackButton(onClick = onBack)
                }
            },
            actions = {
                TextButton(
                    text = stringResource(id = R.string.enquete_skip),
                    onClick = onSkip,
                )
            },
        )
    }
}
