package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import kotlin.Function2
import kotlin.Unit

/** Re-runs the annotated-string [SmartpassText] with the captured arguments on recomposition. */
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
    private val overflow: Int,
    private val inlineContent: Map<String, InlineTextContent>,
    private val onTextLayout: TextLayoutCallback,
    private val style: TextStyle,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The `i` argument is ignored; the stored masks are reused instead. Setting bit 0 of the first
     * mask makes the re-run not skip. updateChangedFlags adjusts both masks before they are passed
     * on.
     */
    override fun invoke(composer: Composer, i: Int) {
        SmartpassText(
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
            composer,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`
        )
    }
}
