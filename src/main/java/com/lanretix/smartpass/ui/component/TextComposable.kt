/*
 * Captures every argument of a SmartpassText call in a private class that is itself a
 * parameterless composable function. The text can then be handed around as ready-made slot content
 * and drawn later. Construction only stores the values, and nothing is composed until invoke runs
 * inside a composition. Each invocation forwards all sixteen fields unchanged, so the class adds
 * no defaults or logic of its own.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * fontFamily is typed as GenericFontFamily, so only generic families such as Monospace can be
 * captured here, not custom loaded fonts.
 */
private class TextComposable(
    private val text: String,
    private val modifier: Modifier,
    private val color: Color,
    private val fontSize: TextUnit,
    private val fontWeight: FontWeight?,
    private val fontFamily: GenericFontFamily?,
    private val letterSpacing: TextUnit,
    private val textDecoration: TextDecoration?,
    private val textAlign: TextAlign?,
    private val lineHeight: TextUnit,
    private val overflow: TextOverflow,
    private val softWrap: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val onTextLayout: ((TextLayoutResult) -> Unit)?,
    private val style: TextStyle
) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        SmartpassText(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style,
        )
    }
}
