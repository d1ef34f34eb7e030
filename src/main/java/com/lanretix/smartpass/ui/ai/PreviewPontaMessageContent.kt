/*
 * Previews the citations box inside a full-width PontaMessage chat surface. The same HazeState
 * object is given both to the surface and to the inner PreviewPontaCitationsBox.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.chrisbanes.haze.HazeState

internal class PreviewPontaMessageContent(private val hazeState: HazeState) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        AiChatSurface(
            type = AiChatViewType.PontaMessage,
            modifier = Modifier.fillMaxWidth(),
            hazeState = hazeState,
            content = PreviewPontaCitationsBox(hazeState),
        )
    }
}
