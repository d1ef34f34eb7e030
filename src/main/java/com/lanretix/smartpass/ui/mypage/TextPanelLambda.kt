/*
 * Composable content that replays a BubbleText call with the text, colors, line limit, overflow,
 * alignment and modifier captured at construction.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class TextPanelLambda(
    private val text: String,
    private val textColor: Long,
    private val backgroundColor: Long,
    private val maxLines: Int,
    private val overflow: Int,
    private val textAlign: Int,
    private val modifier: Modifier?,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // As in the panel lambdas, the stored flags are passed with the lowest bit set and the
        // changed argument of invoke is not used.
        BubbleText(
            text,
            textColor,
            backgroundColor,
            maxLines,
            overflow,
            textAlign,
            modifier,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
