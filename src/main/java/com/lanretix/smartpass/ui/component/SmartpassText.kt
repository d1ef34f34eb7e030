/*
 * Provides the design system's text composables. SmartpassText and SmartpassAnnotatedText both
 * hand their arguments to material3 Text. Before that, each passes its colour through orThemeText,
 * the one step that can change a value. Text forwards a smaller set of parameters to
 * SmartpassText, so every plain-text path goes through the same colour rule. Any colour other than
 * the transparent-content fallback goes on unchanged, and material3 Text resolves it against the
 * style and the content colour.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Text of the design system. style defaults to the theme's text style (bodyM under
 * SmartpassTheme); color, when unspecified, falls back to the style's colour and then to the
 * surrounding content colour, or to the theme's text colour where that content colour is transparent.
 */
@Composable
fun SmartpassText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    // fontSize, fontWeight, fontFamily, letterSpacing, textDecoration and lineHeight are handed to
    // material3 Text next to style, rather than merged into style here.
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier,
        color = color.orThemeText(style),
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

/**
 * [SmartpassText] for styled text; inlineContent fills the placeholders the annotated string
 * declares.
 */
@Composable
fun SmartpassAnnotatedText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    softWrap: Boolean = true,
    minLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Clip,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // This variant has no fontWeight, fontFamily or textDecoration parameters, so that styling can
    // only come from style or from the spans inside the AnnotatedString. onTextLayout is a no-op
    // by default rather than null.
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier,
        color = color.orThemeText(style),
        fontSize = fontSize,
        letterSpacing = letterSpacing,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        inlineContent = inlineContent,
        onTextLayout = onTextLayout,
        style = style,
    )
}

/**
 * This replaces the colour only when all three conditions hold: the colour is unspecified, the
 * style's colour is unspecified, and the content colour has zero alpha. For example, Unspecified
 * with a plain style under Color.Transparent content gives basicPrimary. The same call under
 * opaque content stays Unspecified, and material3 Text then uses the content colour. An explicit
 * colour such as Color.Red always passes through unchanged.
 */
@Composable
private fun Color.orThemeText(style: TextStyle): Color =
    if (isUnspecified && style.color.isUnspecified && LocalContentColor.current.alpha == 0f) SmartpassTheme.color.content.basicPrimary else this

/** The same text as [SmartpassText], under the name the screens also call it by. */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) = SmartpassText(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = fontSize,
    textAlign = textAlign,
    overflow = overflow,
    softWrap = softWrap,
    maxLines = maxLines,
    minLines = minLines,
    onTextLayout = onTextLayout,
    style = style,
)
