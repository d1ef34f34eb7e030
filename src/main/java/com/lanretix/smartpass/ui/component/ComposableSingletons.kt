/*
 * Holds fixed composable lambdas as object-level values, grouped by the component they show. Each
 * lambda is built once, and the same instance is passed wherever it is used. In the list item
 * group, small slot lambdas feed a column lambda, which a surface lambda wraps. The progress group
 * follows the same surface-over-column pattern. The scaffold group supplies empty slots, a padded
 * bottom button and an indexed row. Switches and buttons get no-op callbacks, so they render but
 * never react.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

object ComposableSingletons {

    /**
     * The title, subtitle, icon and switch lambdas are read only when listItemContentLambda runs,
     * so their declaration order does not affect initialization.
     */
    object ListItemKt {
        val titleLambda: @Composable () -> Unit = {
            SmartpassText(text = "タイトル", style = SmartpassTheme.typography.headingS)
        }
        val subtitleLambda: @Composable () -> Unit = {
            SmartpassText(text = "サブタイトル", style = SmartpassTheme.typography.labelL)
        }
        val starIconLambda: @Composable () -> Unit = {
            vectorIcon(imageVector = Icons.Default.Star, contentDescription = null)
        }
        val switchLambda: @Composable () -> Unit = {
            SmartpassSwitch(checked = true, onCheckedChange = {})
        }
        val listItemContentLambda: @Composable () -> Unit = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                ListItemWithContent(
                    headlineContent = titleLambda,
                    modifier = Modifier,
                    supportingContent = subtitleLambda,
                    leadingContent = starIconLambda,
                    trailingContent = switchLambda
                )
            }
        }
        val surfaceContentLambda: @Composable () -> Unit = {
            surfaceNoClick(content = listItemContentLambda)
        }
    }

    object LinearProgressIndicatorKt {
        /**
         * Stacks a bar with no progress value above one whose progress lambda always returns 0.5f.
         * Both fill the width, with 16dp padding on every side.
         */
        val progressContentLambda: @Composable () -> Unit = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                linearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
                linearProgressIndicatorWithProgress(
                    progress = { 0.5f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
            }
        }
        val surfaceLambda: @Composable () -> Unit = {
            surfaceNoClick(content = progressContentLambda)
        }
    }

    object MaxWidthScaffoldKt {
        /**
         * Renders nothing, like lambda12, for slots that must be filled but should stay blank.
         */
        val lambda1: @Composable () -> Unit = {}
        /**
         * innerPadding from the scaffold is applied first, so the button clears the scaffold's
         * insets before its own margins. With 16dp on every side plus the extra 24dp at the
         * bottom, the bottom gap totals 40dp beyond the inset.
         */
        val lambda10: @Composable (PaddingValues) -> Unit = { innerPadding ->
            Button(text = "次へ", onClick = {}, style = ButtonStyle.Filled, size = ButtonSize.Large,
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxWidth(1f)
                    .padding(16.dp)
                    .padding(bottom = 24.dp)
            )

        }
        /**
         * Shows the row's index in full-width text with 16dp padding; index 3 shows "Item : 3".
         */
        val lambda11: @Composable LazyItemScope.(Int) -> Unit = { index ->
            SmartpassText(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(16.dp),
                text = "Item : $index"
            )
        }
        val lambda12: @Composable () -> Unit = {}
    }

}
