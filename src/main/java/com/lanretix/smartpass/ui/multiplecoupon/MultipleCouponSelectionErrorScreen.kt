/*
 * Shows a centered, scrollable error screen with an icon, a title, an optional caution box and a
 * full-width back button that calls onBackClick. The caution box lists each message with a shared
 * prefix string in front. The prefix's rendered width is measured once and used as a hanging
 * indent, so wrapped lines of a message start under its text rather than under the prefix. The
 * preview renders the screen with no information.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Cap on the content column's width; on wider screens the surrounding Box centers the column and
 * leaves the extra space empty.
 */
internal val maxContentWidth: Dp = 768.dp

/**
 * With null information only the image, title and back button appear. Only the bottom edge of
 * innerPadding is used.
 */
@Composable
internal fun ErrorScreen(
    information: TabMultipleCouponSelectionViewModel.UiState.Error.Information?,
    innerPadding: PaddingValues,
    onBackClick: () -> Unit = {},
) {
    // The same prefix string is prepended to every message and also measured below, so the indent
    // matches what is actually drawn.
    val prefix = stringResource(R.string.multiple_coupon_selection_error_prefix)

    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val bodyStyle = SmartpassTheme.typography.body
    // Width of the prefix, used to indent wrapped lines under the message text
    val hangingIndentWidth =
        remember {
            // remember has no keys, so the measurement runs on the first composition only and the
            // stored width is reused on every recomposition.
            with(density) {
                // Measured in pixels with the body style the messages use, then converted because
                // TextIndent takes sp. At density 2 and font scale 1, a 24 px prefix becomes 12
                // sp.
                textMeasurer.measure(prefix, style = bodyStyle)
                    .size.width.toSp()
            }
        }

    // Filling the screen and centering lets content shorter than the screen sit in the middle,
    // both vertically and horizontally.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The outer 16 dp padding comes before widthIn, so the side margin stays on narrow screens
        // and the width becomes the smaller of what is available and 768 dp. The padding after
        // verticalScroll scrolls with the content; its bottom is the inset plus 40 dp, so a 24 dp
        // inset gives 64 dp.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .widthIn(max = maxContentWidth)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    top = 16.dp,
                    bottom = innerPadding.calculateBottomPadding() + 40.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A null contentDescription marks the image as decorative, so screen readers skip
                // it; it centers itself although its siblings align to the start.
                Image(
                    painter = painterResource(R.drawable.icon_coupon_detail_error),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.CenterHorizontally),
                )

                // fillMaxWidth gives TextAlign.Center the full column width to center within.
                SmartpassText(
                    text = stringResource(R.string.multiple_coupon_selection_error_title),
                    color = SmartpassTheme.color.content.basicPrimary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                    style = SmartpassTheme.typography.title,
                )

                information?.let {
                    // The background is applied before the padding, so the 8 dp padding falls
                    // inside the rounded fill.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SmartpassTheme.color.surface.basicSecondary, RoundedCornerShape(8.dp))
                            .padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            painterIcon(
                                painter = painterResource(R.drawable.icon_caution),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = SmartpassTheme.color.content.statusCaution,
                            )

                            SmartpassText(
                                text = information.title,
                                color = SmartpassTheme.color.content.statusCaution,
                                style = SmartpassTheme.typography.subtitle,
                            )
                        }
                        Column(
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Each message becomes its own text element; an empty list leaves only
                            // the caution header row.
                            information.messages.forEach { message ->
                                val annotatedString = buildAnnotatedString {
                                    // Only restLine is set, so the first line starts flush and
                                    // every wrapped line is indented by the prefix width. With a
                                    // 12 sp prefix, the second line of a long message starts 12 sp
                                    // in, under the message's first character.
                                    withStyle(
                                        ParagraphStyle(
                                            textIndent = TextIndent(
                                                restLine = hangingIndentWidth,
                                            ),
                                        ),
                                    ) {
                                        // The prefix and the message are in one paragraph, so the
                                        // indent is counted from the start of the prefix.
                                        append(prefix)
                                        append(message)
                                    }
                                }

                                // This style must match bodyStyle used for the measurement; a
                                // different font size would make the indent miss the message
                                // start.
                                SmartpassAnnotatedText(
                                    text = annotatedString,
                                    color = SmartpassTheme.color.content.statusCaution,
                                    style = SmartpassTheme.typography.body,
                                )
                            }
                        }
                    }
                }
            }

            Button(
                text = stringResource(R.string.multiple_coupon_selection_error_back_button),
                onClick = { onBackClick() },
                style = ButtonStyle.Neutral,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * With null information and empty PaddingValues, the preview shows no caution box and a bottom
 * padding of exactly 40 dp.
 */
@Preview
@Composable
private fun MultipleCouponBarcodeErrorPreview() {
    SmartpassTheme {
        surfaceNoClick(color = SmartpassTheme.backgroundColors.primary) {
            ErrorScreen(
                information = null,
                innerPadding = PaddingValues(),
            )
        }
    }
}
