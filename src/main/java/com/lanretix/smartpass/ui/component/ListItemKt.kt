/*
 * Renders a Material 3 list item with the app's theme colors, a transparent container and no
 * elevation, passing the caller's slots straight through; the overline slot is always empty.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * The three optional slots have no default, so each caller must pass null explicitly to leave one
 * out; only the modifier can be omitted.
 */
@Composable
fun ListItemWithContent(
    headlineContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    supportingContent: @Composable (() -> Unit)?,
    leadingContent: @Composable (() -> Unit)?,
    trailingContent: @Composable (() -> Unit)?,
) {
    // Disabled headline and icon colors reuse the primary content color at 0.38 alpha, supporting
    // text takes the secondary color, and the transparent container lets the parent background
    // show through.
    ListItem(
        headlineContent = headlineContent,
        modifier = modifier,
        overlineContent = null,
        supportingContent = supportingContent,
        leadingContent = leadingContent,
        trailingContent = trailingContent,
        colors = ListItemDefaults.colors(
            containerColor = Color.Transparent,
            headlineColor = SmartpassTheme.color.content.basicPrimary,
            leadingIconColor = SmartpassTheme.color.content.basicPrimary,
            overlineColor = SmartpassTheme.color.content.basicPrimary,
            supportingColor = SmartpassTheme.color.content.basicSecondary,
            trailingIconColor = SmartpassTheme.color.content.basicPrimary,
            disabledHeadlineColor = SmartpassTheme.color.content.basicPrimary.copy(alpha = 0.38f),
            disabledLeadingIconColor = SmartpassTheme.color.content.basicPrimary.copy(alpha = 0.38f),
            disabledTrailingIconColor = SmartpassTheme.color.content.basicPrimary.copy(alpha = 0.38f),
        ),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    )
}
