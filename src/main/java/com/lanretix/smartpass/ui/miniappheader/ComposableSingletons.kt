/*
 * Defines fixed composable lambdas that lay out a sample mini-app header. The titled top bar comes
 * first, then a 30 dp gap, then the actions-only bar. All click callbacks are empty. The second
 * lambda places the first inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.miniappheader

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletons {
    object MiniAppTopBarKt {
        // START composable lambda
        val topBarLambda: @Composable () -> Unit = {
            Column {
                // The literal true and the three empty lambdas fill the flag and callback slots,
                // so no button does anything.
                MiniAppTopBarWithTitle(
                    true,
                    SmartpassTheme.contentColors.basicPrimary,
                    SmartpassTheme.color.background.surface,
                    "ミニアプリのヘッダー",
                    {},
                    {},
                    {},
                )
                // A full-width fixed gap keeps the two bar variants visually apart.
                Spacer(Modifier.fillMaxWidth().height(30.dp))
                // This bar takes text.primary as its first color, not contentColors.basicPrimary
                // as the titled bar does.
                MiniAppTopBarActions(
                    SmartpassTheme.color.text.primary,
                    SmartpassTheme.color.background.surface,
                    {},
                    {},
                )
            }
        }
        // END composable lambda
        val headerLambda: @Composable () -> Unit = {
            surfaceNoClick(content = topBarLambda)
        }
    }
}
