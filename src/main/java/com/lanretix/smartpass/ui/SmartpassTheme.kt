/*
 * Gives composable, read-only access to the theme's colors and typography by reading their
 * composition locals at the call site.
 */
package com.lanretix.smartpass.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object SmartpassTheme {
    val color: SmartpassColor
        @Composable
        @ReadOnlyComposable
        get() = LocalSmartpassColor.current
    val typography: SmartpassTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalSmartpassTypography.current

    // Other names the screens read the same theme by.
    val colors: SmartpassColor @Composable @ReadOnlyComposable get() = color
    /**
     * colors returns the same scheme as color, and contentColors returns its content group.
     */
    val contentColors: SmartpassColor.ContentColors @Composable @ReadOnlyComposable get() = color.content
}
