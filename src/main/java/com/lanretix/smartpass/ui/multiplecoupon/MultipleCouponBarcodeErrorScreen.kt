/*
 * Draws the error page for a multiple-coupon barcode whose error details may be absent. The public
 * PartialCouponErrorContent lays out a centered, vertically scrollable page with an icon, a fixed
 * headline message, an optional details card and a full-width back button. When details are
 * present, it hands them to the private PartialCouponErrorItem. That card shows a title row and
 * one prefixed paragraph per text entry, with wrapped lines indented to sit under the text after
 * the prefix. The only state held here is the scroll position and a remembered text measurement.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.VerticalSpacer

@Composable
private fun PartialCouponErrorItem(
    errorInfo: MultipleCouponBarcodeViewModel.UiState.PartialCouponError.ErrorInfo,
) = with(LocalDensity.current) {
    val prefix = stringResource(R.string.multiple_coupon_partial_error_prefix)
    val textMeasurer = rememberTextMeasurer()
    // Width of the prefix, used as a hanging indent so wrapped lines align after it
    val bodyStyle = SmartpassTheme.typography.body
    // Keyed on measurer, prefix and style, so the prefix is measured again only when one of them
    // changes. The style measured must match the body style used for the paragraphs below, or the
    // indent will not line up.
    val indentWidth = remember(textMeasurer, prefix, bodyStyle) {
        // For example, a prefix 30 px wide at density 3 with font scale 1 becomes 10.sp.
        textMeasurer.measure(prefix, style = bodyStyle).size.width.toSp()
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.surfaceColors.background, RoundedCornerShape(8.dp))
            .padding(8.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.icon_coupon_barcode_error),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            SmartpassText(
                text = errorInfo.title,
                modifier = Modifier.fillMaxWidth(),
                color = SmartpassTheme.color.contentColors.primary,
                style = SmartpassTheme.typography.title
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each entry becomes its own paragraph. An empty list leaves only the icon and title
            // row inside the card.
            errorInfo.textContents.forEach { content ->
                SmartpassAnnotatedText(
                    text = buildAnnotatedString {
                        // restLine indents every line except the first. The first line starts with
                        // the prefix, so continuation lines begin exactly where the content after
                        // the prefix began.
                        withStyle(ParagraphStyle(textIndent = TextIndent(restLine = indentWidth))) {
                            append(prefix)
                            append(content)
                        }
                    },
                    color = SmartpassTheme.color.contentColors.primary,
                    style = SmartpassTheme.typography.body
                )
            }
        }
    }
}

@Composable
fun PartialCouponErrorContent(
    errorInfo: MultipleCouponBarcodeViewModel.UiState.PartialCouponError.ErrorInfo?,
    innerPadding: PaddingValues,
    onClickBack: () -> Unit
) {
    // Modifiers placed before verticalScroll stay outside the scrolling area. The trailing top and
    // bottom padding sits inside it and scrolls with the content. The bottom value adds 40.dp to
    // the inset, so an inset of 56.dp gives 96.dp of space below the button.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = maxContentWidth)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                top = 16.dp,
                bottom = innerPadding.calculateBottomPadding() + 40.dp
            )
    ) {
        // Start alignment keeps the details card left-aligned, while the icon overrides it with
        // its own centered alignment.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.icon_coupon_detail_error),
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.CenterHorizontally)
            )

            SmartpassText(
                text = stringResource(R.string.multiple_coupon_detail_partial_error_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = SmartpassTheme.color.contentColors.primary,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.headline,
            )

            // With null details no card is drawn, and the page shows only the icon, the message
            // and the button.
            errorInfo?.let { PartialCouponErrorItem(it) }
        }

        VerticalSpacer(32, Modifier)
        // The button is placed after the scrolling content, so on short screens it is reached by
        // scrolling rather than pinned in place.
        Button(
            text = stringResource(R.string.multiple_coupon_detail_partial_back_button),
            onClick = { onClickBack() },
            style = ButtonStyle.Neutral,
            size = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
