/*
 * Supplies fixed sample content for secondaryScrollableTabRow as composable lambdas. Each row gets
 * the same four labels of growing length and a no-op onTabSelected, so the selected tab never
 * changes. surfaceTabRowLambda stacks a first-selected row and a last-selected row, and
 * thirdPreviewLambda draws that stack inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

internal object SecondaryScrollableTabRowComposables {
    val surfaceTabRowLambda: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Index 0 selects the shortest label.
            secondaryScrollableTabRow(
                selectedIndex = 0,
                tabs = listOf("あ", "あいう", "あいうえお", "あいうえおかきくけこ"),
                onTabSelected = {},
            )

            // A 16dp full-width strip in the theme's secondary surface colour keeps the two rows
            // visibly apart.
            Spacer(
                Modifier
                    .height(16.dp)
                    .fillMaxWidth()
                    .background(SmartpassTheme.color.surface.basicSecondary)
            )

            // Index 3 is the last of the four labels, which is also the longest one.
            secondaryScrollableTabRow(
                selectedIndex = 3,
                tabs = listOf("あ", "あいう", "あいうえお", "あいうえおかきくけこ"),
                onTabSelected = {},
            )
        }
    }
    val firstPreviewLambda:  @Composable () -> Unit = {
        secondaryScrollableTabRow(
            selectedIndex = 0,
            tabs = listOf("あ", "あいう", "あいうえお", "あいうえおかきくけこ"),
            onTabSelected = {},
        )
    }
    val thirdPreviewLambda = @Composable {
        surfaceNoClick {
            surfaceTabRowLambda()
        }
    }
}
