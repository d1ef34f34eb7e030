/*
 * Groups four previews at font scales 0.85, 1.0, 1.15 and 1.3, so annotating one composable
 * renders it at each scale.
 */
package com.lanretix.smartpass.ui.preview

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "fontSc: 0.85",
    group = "font scale",
    fontScale = 0.85f
)
@Preview(
    name = "fontSc: 1.0",
    group = "font scale",
    fontScale = 1f
)
@Preview(
    name = "fontSc: 1.15",
    group = "font scale",
    fontScale = 1.15f
)
@Preview(
    name = "fontSc: 1.3",
    group = "font scale",
    fontScale = 1.3f
)
annotation class PreviewFontScales
