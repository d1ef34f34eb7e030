/*
 * Draws one citation as its favicon, passing citation.favicon to FaviconImage at a fixed 20 dp, as
 * content for a BoxScope slot.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal class CitationContent(
    val citation: PontaAiChatItem.Citation,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) {
        FaviconImage(
            source = citation.favicon,
            size = 20.dp
        )
    }
}
