/*
 * Draws the Google favicon source at 20dp inside a Box; the BoxScope receiver is not otherwise
 * used.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.ai.data.FaviconSource

internal val BottomSheetLambda4: @Composable BoxScope.() -> Unit =
    {
        FaviconImage(
            FaviconSource.Google,
            20.dp
        )
    }
