/*
 * Kotlin chooses between these overloads and the real components by the named arguments a call
 * uses. textStyle, backgroundColor, buttonStyle and buttonSize have no defaults, so only a call
 * that names them resolves here.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

// The components under the other names and parameter names the screens call them by; each passes
// straight on to the component itself.

@Composable
fun spacer(height: Int, modifier: Modifier = Modifier) = VerticalSpacer(height, modifier)

/**
 * Parameters this overload doesn't take, such as fontWeight, softWrap and onTextLayout, keep the
 * main SmartpassText defaults. A call without textStyle goes straight to the main function
 * instead.
 */
@Composable
fun SmartpassText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textStyle: TextStyle,
) = SmartpassText(
    text = text, modifier = modifier, color = color, fontSize = fontSize,
    textDecoration = textDecoration, textAlign = textAlign, lineHeight = lineHeight,
    overflow = overflow, maxLines = maxLines, style = textStyle,
)

/**
 * backgroundColor is renamed to color. Leaving out shape gives RectangleShape.
 */
@Composable
fun surfaceNoClick(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    backgroundColor: Color,
    content: @Composable () -> Unit,
) = surfaceNoClick(modifier = modifier, shape = shape, color = backgroundColor, content = content)

/**
 * buttonStyle and buttonSize become style and size. Both are required, and enabled defaults to
 * true.
 */
@Composable
fun Button(
    text: String,
    onClick: () -> Unit,
    buttonStyle: ButtonStyle,
    buttonSize: ButtonSize,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) = Button(
    text = text, onClick = onClick, style = buttonStyle, size = buttonSize,
    modifier = modifier, enabled = enabled,
)
