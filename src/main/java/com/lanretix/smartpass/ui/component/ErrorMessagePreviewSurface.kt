/*
 * Preview of the General error layout with no code and an empty reload callback, drawn inside
 * surfaceNoClick.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true)
@Composable
private fun ErrorMessagePreviewSurface() {
    surfaceNoClick {
        ErrorLayout(
            type = ErrorType.General,
            errorCode = null,
            onClickReload = {}
        )
    }
}
