/*
 * Draws a home information card with an optional image, up to three lines of text and a two-icon
 * badge laid over its bottom-right corner, and keeps the text from running under that badge. The
 * card composable holds the shared state: the shown text, the text's laid-out width from
 * onTextLayout, the badge's pixel width from onGloballyPositioned and a minimum text height. On
 * the first composition both widths are 0, so LimitedLineText does nothing. Once layout writes
 * them, recomposition measures the text again with a TextMeasurer. Its helpers then raise the
 * minimum height through setLineSecond or shorten the text through forceSecondLine, and each of
 * these causes another pass.
 */
package com.lanretix.smartpass.abtesting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableArea
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.resolveImageUrl

/**
 * テキストの行数を計測し、3行目がバッジと重ならないように高さの更新や末尾の省略を行う
 */
@Composable
fun LimitedLineText(
    text: String,
    style: TextStyle,
    textMeasurer: TextMeasurer,
    width: Int,
    density: Int,
    forceSecondLine: (String) -> Unit,
    setLineSecond: @Composable (isLineSecond: Boolean) -> Unit,
) {
    // 幅が未計測（初期値が0）なら何もしない
    if (width == 0 || density == 0) return
    // Width is the Text's own laid-out width in pixels, and the value passed as density is the
    // badge width in pixels; both are written back from layout callbacks.
    val allByMeasurer = textMeasurer.measure(
        text = text,
        style = style,
        constraints = Constraints(maxWidth = width)
    )
    // A one-line text leaves baseHeight at the two-line minimum the caller seeded.
    when (allByMeasurer.lineCount) {
        // 1行の場合はそのまま
        1 -> return
        // 2行の場合は2行目がバッジと重なるかを判定する
        2 -> SecondLineWrapCheck(text, style, textMeasurer, allByMeasurer, width, density, setLineSecond)
        // 3行以上の場合は3行目をバッジの幅を除いた幅に収めて末尾を "…" にする
        else -> ClippedSecondLineText(text, style, textMeasurer, allByMeasurer, width, density, setLineSecond, forceSecondLine)
    }
}

/**
 * Handles text of three or more lines, where line index 2 is the third line. It first asks for the
 * taller height, then measures everything from the third line on at the width minus the badge,
 * capped at two lines. If that tail fits on one line, nothing more is done. Otherwise it keeps the
 * first two lines as laid out, cuts the tail to its first narrowed line less one character,
 * appends "…" and passes the result up through forceSecondLine.
 */
@Composable
fun ClippedSecondLineText(
    text: String,
    style: TextStyle,
    textMeasurer: TextMeasurer,
    textLayoutResult: TextLayoutResult,
    width: Int,
    density: Int,
    setLineSecond: @Composable (isLineSecond: Boolean) -> Unit,
    forceSecondLine: (String) -> Unit
) {
    setLineSecond(true)
    // With four or more lines this tail holds every line after the second, so maxLines = 2 below
    // only tells one line from more.
    val baseText = text.substring(textLayoutResult.getLineStart(2))
    val secondLineEndMeasure = textMeasurer.measure(
        text = baseText,
        style = style,
        maxLines = 2,
        constraints = Constraints(maxWidth = width - density)  // バッジの幅を除く
    )
    if (secondLineEndMeasure.lineCount == 1) return
    val beforeStr = text.substring(
        startIndex = textLayoutResult.getLineStart(0),
        endIndex = textLayoutResult.getLineEnd(1)
    )
    // For example, if the tail's narrowed first line ends at offset 12, take(11) keeps 11
    // characters and "…" becomes the twelfth.
    val newText = beforeStr + baseText.take(secondLineEndMeasure.getLineEnd(0) - 1) + "…"
    // Writing the state recomposes the card, so the shortened text is measured again from
    // LimitedLineText; this function stops at the one-line check once the tail fits.
    forceSecondLine(newText)
}

/**
 * For two-line text, checks whether the second line would wrap once the badge width is taken off.
 * It cuts that line out using the full-width layout's offsets and measures it alone at the
 * narrower width. The text is never changed here; only setLineSecond is told the result.
 */
@Composable
fun SecondLineWrapCheck(
    text: String,
    style: TextStyle,
    textMeasurer: TextMeasurer,
    textLayoutResult: TextLayoutResult,
    width: Int,
    density: Int,
    setLineSecond: @Composable (isLineSecond: Boolean) -> Unit
) {
    // バッジの幅を除いた幅で2行目を測定し、はみ出すかを判定する
    val secondLineStr = text.substring(
        startIndex = textLayoutResult.getLineStart(1),
        endIndex = textLayoutResult.getLineEnd(1)
    )
    val secondLineMeasure = textMeasurer.measure(
        text = secondLineStr,
        style = style,
        constraints = Constraints(maxWidth = width - density)
    )
    // The caller sets a three-line minimum either way; true doubles the padding. With a 20dp line
    // height that is 70dp against 65dp.
    setLineSecond(secondLineMeasure.lineCount > 1)
}

/**
 * Card for one information item. onClick is attached to the whole card row and onActionClick only
 * to the arrow icon.
 */
@Composable
fun HomeInformationAbTestOption3(
    information: HomeInformation.Information,
    onClick: () -> Unit = {},
    onActionClick: () -> Unit = {}
) {
    Surface(modifier = Modifier.fillMaxWidth(), color = Color.Transparent) {
        val textStyle = SmartpassTheme.typography.body
        val textMeasurer = rememberTextMeasurer()
        // Remembered per item text; holds the displayed text, which forceSecondLine may replace
        // with a shortened copy.
        val informationText = remember(information.text) { mutableStateOf(information.text) }
        val textRowWidth = remember { mutableStateOf(0) }
        // Badge width in pixels including its 6dp start padding; 0 until the badge is first
        // positioned.
        val badgeWidth = remember { mutableStateOf(0) }
        val imageBoxPadding = 5.dp
        // Remembered without a key, so unlike informationText it keeps its value when the item's
        // text changes.
        val baseHeight = remember { mutableStateOf(0.dp) }

        // 行の高さ × 行数 + 余白 を最小の高さにする
        @Composable
        fun updateBaseHeight(lines: Int, padding: Dp = imageBoxPadding) {
            // The line height is converted with the current density; for example, a 20dp line
            // height, 2 lines and 5dp padding give 45dp.
            baseHeight.value = with(LocalDensity.current) { textStyle.lineHeight.toDp() } * lines + padding
        }

        // Seeds a two-line minimum once; after that, heights written through setLineSecond are
        // kept across recompositions.
        if (baseHeight.value == 0.dp) {  // 初期値の場合のみ計測する
            updateBaseHeight(lines = 2)
        }
        // Runs during composition with the widths from the previous layout and may write state, so
        // a change in width, badge size or text schedules another composition.
        LimitedLineText(
            text = informationText.value,
            style = textStyle,
            textMeasurer = textMeasurer,
            width = textRowWidth.value,
            density = badgeWidth.value,
            forceSecondLine = { newText ->
                informationText.value = newText
            },
            setLineSecond = { isLineSecond ->
                updateBaseHeight(
                    lines = 3,
                    padding = if (isLineSecond) imageBoxPadding * 2 else imageBoxPadding
                )
            }
        )
        Box(
            modifier = Modifier
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val clickActionArea = Modifier
                .border(
                    width = 1.dp,
                    color = SmartpassTheme.colors.border.primary,
                    shape = RoundedCornerShape(8.dp)
                )
                .background(
                    color = SmartpassTheme.colors.surface.card,
                    shape = RoundedCornerShape(8.dp)
                )
            Row(
                modifier = clickActionArea.clickableArea(onClick = onClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Stacks the image-and-text Row under the badge overlay, which matches this Box's
                // size, so the badge's corner follows the text's height.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .padding(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.padding(imageBoxPadding),
                            contentAlignment = Alignment.Center
                        ) {
                            // With no imageUrl, the padded Box stays empty and the Text gets the
                            // extra width.
                            information.imageUrl?.let { imageUrl ->
                                val request = ImageRequest.Builder(LocalContext.current).apply {
                                    data(resolveImageUrl(imageUrl))
                                    size(Size.ORIGINAL)
                                }.build()
                                // The placeholder is only supplied in inspection mode, so at
                                // runtime the 40dp slot stays blank while loading.
                                val painter = rememberAsyncImagePainter(
                                    model = request,
                                    placeholder = if (LocalInspectionMode.current) painterResource(
                                        id = R.drawable.ic_placeholder
                                    ) else null
                                )
                                // On a failed load the Image is dropped, the Text widens, and its
                                // next onTextLayout re-runs the line checks.
                                if (painter.state !is AsyncImagePainter.State.Error) {
                                    Image(
                                        modifier = Modifier.size(40.dp),
                                        painter = painter,
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                        // Ellipsis with maxLines 3 limits what is drawn; the minimum height comes
                        // from baseHeight, and onTextLayout records the width LimitedLineText
                        // measures against.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .defaultMinSize(minHeight = baseHeight.value),
                            text = informationText.value,
                            color = SmartpassTheme.colors.text.primary,
                            style = textStyle,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = true,
                            maxLines = 3,
                            onTextLayout = {
                                textRowWidth.value = it.size.width
                            }
                        )
                    }
                    Box(
                        modifier = Modifier.matchParentSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Read here because the onGloballyPositioned lambda is not composable and
                        // cannot read LocalDensity itself.
                        val localDensity = LocalDensity.current
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(start = 6.dp, end = 4.dp, bottom = 6.dp)
                                .onGloballyPositioned {
                                    // The size excludes the padding; the 6dp start padding is
                                    // added in pixels, and LimitedLineText subtracts the sum from
                                    // the text width.
                                    badgeWidth.value = it.size.width + with(localDensity) { 6.dp.roundToPx() }
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                modifier = Modifier.padding(end = 6.dp),
                                painter = painterResource(id = R.drawable.smartpass_information_badge_disposal),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                            // Only this arrow icon triggers onActionClick; the other icon has no
                            // click handler of its own.
                            Icon(
                                modifier = Modifier.clickableArea(onClick = onActionClick),
                                painter = painterResource(id = R.drawable.smartpass_information_badge_arrow),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }
                    }
                }
            }
        }
    }
}
