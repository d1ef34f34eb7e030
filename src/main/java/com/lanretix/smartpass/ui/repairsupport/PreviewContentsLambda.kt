/*
 * Stacks the result sheet header above the result sheet body on the theme's level-0 background,
 * giving neither one a view model, as preview content.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
internal fun PreviewContentsLambda() {
    Column(
        modifier = Modifier.background(SmartpassTheme.colors.background.level0)
    ) {
        ResultSheetHeader(viewModel = null)
        ResultSheetBody(viewModel = null)
    }
}
