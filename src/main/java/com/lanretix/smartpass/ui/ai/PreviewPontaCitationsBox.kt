package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import dev.chrisbanes.haze.HazeState

internal class PreviewPontaCitationsBox(private val hazeState: HazeState) :
    @Composable
    BoxScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        PontaCitations(
            citations = (1..12).map { null },
            hazeState = hazeState,
            modifier = null,
        )
    }
}
