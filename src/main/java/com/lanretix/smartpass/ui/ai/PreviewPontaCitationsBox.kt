/*
 * Supplies sample data for previewing PontaCitations: twelve citations whose site name, text,
 * description and URL carry their index number, such as siteName3 and url3, passed along with the
 * given haze state.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import dev.chrisbanes.haze.HazeState

/**
 * The haze state is only forwarded to PontaCitations and is never read here.
 */
internal class PreviewPontaCitationsBox(private val hazeState: HazeState) :
    @Composable
    (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // Twelve sample citations, more than the ten that are shown.
        PontaCitations(
            citations = (1..12).map { PontaAiChatItem.Citation(FaviconSource.Url(""), "siteName$it", "text$it", "description$it", "url$it") },
            hazeState = hazeState,
        )
    }
}
