/*
 * Multi-preview annotation that renders a composable once in light mode and once with the night UI
 * mode.
 */
package com.lanretix.smartpass.ui.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "1_light",
    group = "theme"
)
@Preview(
    name = "2_dark",
    group = "theme",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
annotation class PreviewThemes
