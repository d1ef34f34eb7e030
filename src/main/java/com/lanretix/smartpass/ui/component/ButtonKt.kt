/*
 * Draws the app's pill-shaped buttons: Button and TextButton each work out colors, border and
 * size, then pass every setting to BaseButton, which does all the drawing. BaseButton wraps a Row
 * in a clickable Surface, picks the enabled or disabled colors, and lays out, in order, an
 * optional icon, an optional loading spinner, the label column and a trailing spacer. The content
 * color is also provided through LocalContentColor so nested text and icons pick it up. Colors
 * depend only on enabled, while clicks are also blocked during loading.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Exposes foundation's CircleShape under this package's name, so the shape = CircleShape argument
 * in BaseButton resolves to it; internal keeps it inside the module.
 */
internal val CircleShape = androidx.compose.foundation.shape.CircleShape

/**
 * Shared renderer behind every public button; it has no defaults, so each caller must supply all
 * settings.
 */
@Composable
internal fun BaseButton(
    text: String,
    secondaryText: String?,
    supportText: String?,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    colors: ButtonColors,
    border: ButtonBorder?,
    size: ButtonSize,
    loading: Boolean,
    interactionSource: MutableInteractionSource,
    maxLines: Int,
    overflow: TextOverflow,
    textAlign: TextAlign?,
    icon: @Composable (() -> Unit)?,
) {
    // rememberUpdatedState receives the newly chosen color on each recomposition, and .value is
    // read at once, so a change of enabled switches between the two colors on the next
    // composition.
    val containerColor = rememberUpdatedState(if (enabled) colors.containerColor else colors.disabledContainerColor).value
    val contentColor = rememberUpdatedState(if (enabled) colors.contentColor else colors.disabledContentColor).value

    // Clicks need enabled && !loading, but colors follow enabled alone, so a loading button keeps
    // its normal colors yet ignores taps.
    Surface(
        modifier = modifier.semantics {
        },
        onClick = onClick,
        enabled = enabled && !loading,
        shape = CircleShape,
        color = containerColor,
        contentColor = contentColor,
        border = border?.let {
            // Only the border color changes with enabled; the width stays it.width in both states.
            rememberUpdatedState(
                if (enabled) BorderStroke(it.width, it.borderColor) else BorderStroke(it.width, it.disabledBorderColor)
            ).value
        },
        interactionSource = interactionSource,
    ) {
        // Children such as the icon slot inherit contentColor from here unless they set their own
        // color.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            Row(
                modifier = Modifier
                    .defaultMinSize(minWidth = size.minWidth, minHeight = size.minHeight)
                    .padding(
                        if (supportText == null) {
                            // A button with no support text uses the plain padding; adding support
                            // text switches to the separate contentPaddingWithSupportText from the
                            // same ButtonSize.
                            size.contentPadding
                        }
                        else {
                            size.contentPaddingWithSupportText
                        }
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.invoke()

                // The 4.dp gap is added only when an icon exists, so an icon-less button starts
                // straight at its spinner or label.
                if (icon != null) {
                    Spacer(Modifier.width(4.dp))
                }

                if (loading) {
                    // The spinner is sized to ButtonDefaults.IconSize and uses the container color
                    // as its track, so the track blends into the button.
                    CircularProgressIndicator(
                        strokeWidth = size.progressWidth,
                        modifier = Modifier.size(ButtonDefaults.IconSize),
                        color = contentColor,
                        trackColor = containerColor,
                    )
                    Spacer(Modifier.width(4.dp))
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The main and secondary labels sit side by side, separated by
                    // size.spacedBySecondaryText.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(size.spacedBySecondaryText),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // alignByBaseline on both labels lines up their baselines even though they
                        // use different text styles.
                        Text(
                            text = text,
                            modifier = Modifier.alignByBaseline(),
                            textAlign = textAlign,
                            overflow = overflow,
                            maxLines = maxLines,
                            style = size.textStyle,
                        )

                        if (secondaryText != null) {
                            Text(
                                text = secondaryText,
                                modifier = Modifier.alignByBaseline(),
                                style = size.secondaryTextStyle,
                            )
                        }
                    }

                    // Support text goes on its own line under the label row, centered by the
                    // column.
                    if (supportText != null) {
                        Text(
                            text = supportText,
                            style = size.supportTextStyle,
                        )
                    }
                }

                // Balances the progress indicator so the label stays centered.
                if (loading) {
                    // The width equals the spinner (IconSize) plus its 4.dp spacer, so the space
                    // on each side of the labels matches.
                    Spacer(Modifier.size(ButtonDefaults.IconSize + 4.dp))
                }
            }
        }
    }
}

/**
 * Public button that takes its colors and border from the given ButtonStyle and forwards
 * everything else unchanged to BaseButton.
 */
@Composable
fun Button(
    text: String,
    secondaryText: String? = null,
    supportText: String? = null,
    onClick: () -> Unit,
    style: ButtonStyle,
    size: ButtonSize,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
    icon: @Composable (() -> Unit)? = null,
) {
    // style.border may be null, in which case BaseButton draws no border.
    BaseButton(
        text = text,
        secondaryText = secondaryText,
        supportText = supportText,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = style.colors,
        border = style.border,
        size = size,
        loading = loading,
        interactionSource = interactionSource,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = textAlign,
        icon = icon,
    )
}

@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Reads the theme's accent color here, so a theme change updates the label color.
    val contentColor = SmartpassTheme.color.content.accentPrimary
    // Both container colors are transparent, so enabling or disabling only changes the text color,
    // from accentPrimary to statusDisabled.
    val colors = ButtonColors(
        containerColor = Color.Transparent,
        contentColor = contentColor,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = SmartpassTheme.color.content.statusDisabled,
    )

    // Fixed to ButtonSize.Large with no border, icon, secondary or support text and no loading, so
    // only text, onClick, modifier, enabled and interactionSource vary.
    BaseButton(
        text = text,
        secondaryText = null,
        supportText = null,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = null,
        size = ButtonSize.Large,
        loading = false,
        interactionSource = interactionSource,
        maxLines = Int.MAX_VALUE,
        overflow = TextOverflow.Clip,
        textAlign = null,
        icon = null,
    )
}
