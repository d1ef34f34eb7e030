/*
 * Lays out a grid that shows the button component's states. A first row holds one enabled and one
 * disabled TextButton. Then each of four ButtonStyle values is paired with each ButtonSize entry,
 * and every pair gets its own row of four Buttons. surfaceShowcase draws the same grid inside
 * surfaceNoClick.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal object ComposableSingletonsButtonKt {
    internal val buttonShowcase: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons have the same label and differ only in enabled, so the two states
                // sit side by side.
                TextButton("Hello", onClick = { })
                TextButton(
                    "Hello", onClick = { }, enabled = false
                )
            }
            // The list fixes which styles appear and their order, while sizes come from
            // ButtonSize.entries, so adding a size adds one row per style. For example, with three
            // sizes this loop would produce twelve rows.
            listOf(ButtonStyle.Filled, ButtonStyle.Outlined, ButtonStyle.Neutral, ButtonStyle.Text).forEach { style ->
                ButtonSize.entries.forEach { size ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each row shows one style and size, first as a plain label, then with
                        // secondaryText and supportText, each enabled and disabled.
                        Button("Hello", onClick = { }, style = style, size = size)
                        Button("Hello", onClick = { }, enabled = false, style = style, size = size)
                        // Positional arguments map to text, secondaryText, supportText and onClick, the
                        // same as the named call below.
                        Button("Hello", "World", "hello!", {}, style = style, size = size)

                        Button(
                            text = "Hello",
                            secondaryText = "World",
                            supportText = "hello!",
                            onClick = {},
                            enabled = false,
                            style = style,
                            size = size
                        )
                    }
                }

            }
        }
    }

    internal val surfaceShowcase: @Composable () -> Unit = {
        surfaceNoClick {
            // Calling buttonShowcase here reuses the grid unchanged, so any edit to it shows in
            // both showcases.
            buttonShowcase()
        }
    }
}
