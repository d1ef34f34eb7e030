/*
 * Lays out the citation caption beside a strip of favicon circles, where each citation's favicon
 * sits 12dp further right than the one before it. The strip is sized to fit exactly: one 20dp
 * circle plus 12dp for each extra citation, so three citations give 20 + 24 = 44dp. Each favicon
 * is drawn by CitationContent inside a FaviconCircle AiChatSurface.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Shows the citation caption, then one overlapping favicon for each entry in citations.
 */
internal class PontaCitationsContent(val citations: List<PontaAiChatItem.Citation>) :
    @Composable
    (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SmartpassText(
                stringResource(R.string.ai_chat_citation),
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.caption,
            )
            // Favicons overlap each other, shifted 12dp apart
            Box(
                modifier = Modifier
                    .height(20.dp)
                    .width((20 + 12 * (citations.size - 1)).dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Iterating in reverse makes the first citation the Box's last child, so it is
                // drawn on top. With three citations the draw order is third, second, first, at
                // offsets of 24, 12 and 0dp.
                citations.reversed().forEachIndexed { index, citation ->
                    val offset = 12 * (citations.size - 1 - index)
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Every Row starts at the Box's top-left corner, so this spacer alone
                        // pushes the favicon to its offset.
                        Spacer(Modifier.width(offset.dp))
                        AiChatSurface(
                            AiChatViewType.FaviconCircle,
                            content = { CitationContent(citation).invoke(this) },
                        )
                    }
                }
            }
        }
    }
}
