/*
 * Wraps a call to SmartpassAnnotatedText as a composable lambda object. The constructor captures
 * every text argument, and invoke passes them on each time the lambda runs, so the same text can
 * be handed around as content and drawn later.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/** Re-runs [SmartpassAnnotatedText] with the captured arguments on recomposition. */
class TextComposableLambda(
    private val text: AnnotatedString,
    private val modifier: Modifier,
    private val color: Color,
    private val fontSize: TextUnit,
    private val letterSpacing: TextUnit,
    private val textAlign: TextAlign?,
    private val lineHeight: TextUnit,
    private val maxLines: Int,
    private val softWrap: Boolean,
    private val minLines: Int,
    private val overflow: TextOverflow,
    private val inlineContent: Map<String, InlineTextContent>,
    private val onTextLayout: (TextLayoutResult) -> Unit,
    private val style: TextStyle,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int
) : @Composable () -> Unit {
    /**
     * The Compose compiler passes the composer and change flags; the stored masks are kept from
     * the first call but not needed to re-run it.
     */
    @Composable
    override fun invoke() {
        // The arguments are positional and must follow SmartpassAnnotatedText's parameter order.
        // Several of them share a type: fontSize and letterSpacing are both TextUnit, and maxLines
        // and minLines are both Int. A reordering there would still compile but would swap the
        // values.
        SmartpassAnnotatedText(
            text,
            modifier,
            color,
            fontSize,
            letterSpacing,
            textAlign,
            lineHeight,
            maxLines,
            softWrap,
            minLines,
            overflow,
            inlineContent,
            onTextLayout,
            style,
        )
    }
}
