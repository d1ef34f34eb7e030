/*
 * Preview setup for Ponta message content. A HazeState is remembered, registered as the haze
 * source on a non-clickable background surface, and passed to PreviewPontaMessageContent so its
 * surfaces use the same state.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick
import dev.chrisbanes.haze.haze
import dev.chrisbanes.haze.rememberHazeState

@Composable
internal fun PreviewPontaCitationsContent() {
    // Setup HazeState for preview
    val hazeState = rememberHazeState()

    surfaceNoClick(
        modifier = Modifier
            .haze(state = hazeState),
        color = SmartpassTheme.surfaceColors.background
    ) {
        PreviewPontaMessageContent(hazeState = hazeState).invoke()
    }
}
