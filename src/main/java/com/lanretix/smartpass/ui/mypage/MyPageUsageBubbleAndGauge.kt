/*
 * Shows the usage section of the page: a title, a speech bubble beside an icon, and a row of
 * gauges, all drawn from a successful usage UI state. The bubble's measured width goes into
 * remembered state through onSizeChanged and then sizes the tinted fill box behind the text, so
 * that box only gets its size after the first layout pass. Each gauge's colors arrive as pairs of
 * hex strings; one string is picked by the dark-theme flag and then parsed into a Compose Color. A
 * disabled gauge swaps in its disabled icon and title color and shows a value of zero. The preview
 * feeds in the sample gauges defined here.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.preview.PreviewThemes

/**
 * Caps the width of the column that holds the bubble and the gauges; the bubble box inside it has
 * its own smaller 234dp cap, with the icon beside it.
 */
val bubbleMaxWidth = 328.dp

// Sample gauges used by the preview
val gauges = run {
    // All three sample gauges share this one instance for both the enabled and disabled icon; in
    // the preview, inspection mode loads a local drawable instead, so these URLs are never fetched
    // there.
    val defaultImageUrl = ImageUrl("", "")
    // The samples differ only in id, accent color, title, value and max. Each ColorCode holds two
    // hex strings, and select picks one by the dark-theme flag. Eight-digit strings have a leading
    // alpha byte, which is the #AARRGGBB form that parseColor reads.
    listOf(
        TabMyPageViewModel.Gauge(
            1,
            1,
            MyPageUsageReport.ColorCode("#D914171A", "#E6FFFFFF"),
            MyPageUsageReport.ColorCode("#8014171A", "#80FFFFFF"),
            defaultImageUrl,
            defaultImageUrl,
            MyPageUsageReport.ColorCode("#E07000", "#F28920"),
            MyPageUsageReport.ColorCode("#D9D9D9", "#D9D9D9"),
            MyPageUsageReport.ColorCode("#0F14171A", "#1AFFFFFF"),
            title = "おトク",
            value = 3,
            max = 5,
            enabled = true,
        ),
        TabMyPageViewModel.Gauge(
            2,
            2,
            MyPageUsageReport.ColorCode("#D914171A", "#E6FFFFFF"),
            MyPageUsageReport.ColorCode("#8014171A", "#80FFFFFF"),
            defaultImageUrl,
            defaultImageUrl,
            MyPageUsageReport.ColorCode("#0AA35E", "#0AA35E"),
            MyPageUsageReport.ColorCode("#D9D9D9", "#D9D9D9"),
            MyPageUsageReport.ColorCode("#0F14171A", "#1AFFFFFF"),
            title = "あんしん",
            value = 1,
            max = 3,
            enabled = true,
        ),
        TabMyPageViewModel.Gauge(
            3,
            3,
            MyPageUsageReport.ColorCode("#D914171A", "#E6FFFFFF"),
            MyPageUsageReport.ColorCode("#8014171A", "#80FFFFFF"),
            defaultImageUrl,
            defaultImageUrl,
            MyPageUsageReport.ColorCode("#8F18F1", "#B070FF"),
            MyPageUsageReport.ColorCode("#D9D9D9", "#D9D9D9"),
            MyPageUsageReport.ColorCode("#0F14171A", "#1AFFFFFF"),
            title = "エンタメ",
            value = 4,
            max = 10,
            enabled = true,
        )
    )
}

/**
 * An ARGB literal with alpha 0xFF, so it fully hides whatever is painted beneath it.
 */
val lightBackgroundColor = @Suppress("MagicNumber") Color(0xFFEBF1FF)
/**
 * Its alpha is 0x1A, so this tint is translucent and the primary background painted under it at
 * the fill box shows through.
 */
val darkBackgroundColor = @Suppress("MagicNumber") Color(0x1A2391FF)

/**
 * Draws nothing unless the state is Success. The modifier is applied to the outer column only.
 */
@Composable
fun MyPageUsageBubbleAndGauge(
    modifier: Modifier = Modifier,
    usageUiState: TabMyPageViewModel.UsageUiState
) {
    // The early return also smart-casts usageUiState, which lets the code below read bubble,
    // gauges and isTablet.
    if (usageUiState !is TabMyPageViewModel.UsageUiState.Success) return
    val density = LocalDensity.current
    // Starts at 0.dp, so on the first frame the fill box has no height. The onSizeChanged callback
    // writes the measured width here, and that write triggers a recomposition using the real
    // width.
    var bubbleContentWidth by remember { mutableStateOf(0.dp) }
    val borderColor = SmartpassTheme.borderColors.basicSecondary
    // On tablets the title is centered; on other devices it is start-aligned.
    val textAlign = if (usageUiState.isTablet) TextAlign.Center else TextAlign.Start
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SmartpassText(
            text = stringResource(R.string.my_page_usage_title),
            modifier = Modifier.fillMaxWidth(),
            color = SmartpassTheme.color.textColors.primary,
            textAlign = textAlign,
            style = SmartpassTheme.typography.title
        )
        // widthIn comes before fillMaxWidth, so the column fills its parent but never grows past
        // 328dp.
        Column(
            modifier = Modifier
                .widthIn(max = bubbleMaxWidth)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val bubble = usageUiState.bubble
            // Bottom alignment puts the icon level with the bubble's lower edge, however tall the
            // text makes the bubble.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Image(
                    painter = painterResource(bubble.pontaIconId),
                    contentDescription = null
                )
                // The bubble is at most 234dp wide and at least 50dp tall. IntrinsicSize.Max fixes
                // its height to the tallest child's intrinsic height, here the text, so the
                // fillMaxSize children match that height instead of stretching. onSizeChanged
                // reports pixels, which density converts to dp: for example, 600px at density 3
                // becomes 200dp.
                Box(
                    modifier = Modifier
                        .widthIn(max = 234.dp)
                        .heightIn(min = 50.dp)
                        .height(IntrinsicSize.Max)
                        .fillMaxWidth()
                        .onSizeChanged {
                            bubbleContentWidth = with(density) { it.width.toDp() }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Draws a 25dp strip of the bubble drawable, cropped and pinned to the top,
                    // over the primary background. With the 50dp minimum height, this strip and
                    // the bottom one meet exactly; a taller bubble leaves a gap between them.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        val bubbleHeight = 25.dp
                        Image(
                            modifier = Modifier
                                .background(SmartpassTheme.color.backgroundColors.primary)
                                .height(bubbleHeight),
                            painter = painterResource(R.drawable.mypage_bubble_background),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            alignment = Alignment.TopCenter
                        )
                    }
                    // Same drawable and height as the top strip, but anchored to the bottom, so
                    // the lower part of the image shows at the bubble's bottom edge.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        val bubbleHeight = 25.dp
                        Image(
                            modifier = Modifier
                                .background(SmartpassTheme.color.backgroundColors.primary)
                                .height(bubbleHeight),
                            painter = painterResource(R.drawable.mypage_bubble_background),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            alignment = Alignment.BottomCenter
                        )
                    }
                    // Coming after the two strips, this box is drawn on top of them. fillMaxWidth
                    // comes first, so the width stays the full bubble width. size then requests
                    // bubbleContentWidth for the height, which the bubble's height caps; the box
                    // has zero height until the first size report arrives.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(bubbleContentWidth)
                            .background(SmartpassTheme.color.backgroundColors.primary)
                            .background(
                                if (isSystemInDarkTheme()) {
                                    darkBackgroundColor
                                } else {
                                    lightBackgroundColor
                                }
                            )
                            .drawWithContent {
                                // Drawing the content first puts the rectangle outline on top of
                                // the two backgrounds. Stroke() with its default width draws a
                                // hairline.
                                drawContent()
                                drawRect(borderColor, style = Stroke())
                            }
                    )
                    // Declared last so the text sits above the fill box. Its padding also helps
                    // set the bubble's intrinsic height.
                    SmartpassText(
                        modifier = Modifier.padding(
                            horizontal = 12.dp,
                            vertical = 8.dp
                        ),
                        text = bubble.text,
                        color = SmartpassTheme.color.textColors.primary,
                        style = SmartpassTheme.typography.body,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Each gauge gets weight(1f), so all gauges split the row equally; three gauges each
            // take a third of up to 328dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                usageUiState.gauges.forEach { gauge ->
                    val inspection = LocalInspectionMode.current
                    MyPageGauge(
                        Modifier.weight(1f),
                        gauge.title,
                        if (inspection) {
                            painterResource(R.drawable.icon)
                        } else {
                            // Coil loads the icon URL. enabled picks the URL pair first, then
                            // selectUrl picks one URL from that pair by the dark-theme flag.
                            rememberAsyncImagePainter(
                                if (gauge.enabled) {
                                    gauge.iconUrl
                                } else {
                                    gauge.disableIconUrl
                                }.selectUrl(isSystemInDarkTheme()),
                            )
                        },
                        when {
                            // A disabled gauge keeps its max but shows zero; for example, 3 of 5
                            // would display as 0 of 5.
                            gauge.enabled -> gauge.value
                            else -> 0
                        },
                        gauge.max,
                        Color(
                            android.graphics.Color.parseColor(
                                if (gauge.enabled) {
                                    // Like the icon, the title color follows enabled. parseColor
                                    // accepts #RRGGBB or #AARRGGBB and throws
                                    // IllegalArgumentException for other strings, so a malformed
                                    // code fails during composition.
                                    gauge.titleColor.select(
                                        isSystemInDarkTheme()
                                    )
                                } else {
                                    // The fore, back and bounds colors that follow are chosen by
                                    // theme alone, whatever the value of enabled.
                                    gauge.disableTitleColor.select(
                                        isSystemInDarkTheme()
                                    )
                                }
                            )
                        ),
                        Color(
                            android.graphics.Color.parseColor(
                                gauge.gaugeForeColor.select(
                                    isSystemInDarkTheme()
                                )
                            )
                        ),
                        Color(
                            android.graphics.Color.parseColor(
                                gauge.gaugeBackColor.select(
                                    isSystemInDarkTheme()
                                )
                            )
                        ),
                        Color(
                            android.graphics.Color.parseColor(
                                gauge.gaugeBackBoundsColor.select(
                                    isSystemInDarkTheme()
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}

/**
 * Renders the composable once for each theme that the PreviewThemes annotation declares.
 */
@PreviewThemes
@Composable
private fun MyPageUsageBubbleAndGaugePreview() {
    // isTablet is true, so the preview shows the centered title. panelGroups is empty here and is
    // not read by this composable.
    surfaceNoClick(modifier = Modifier.fillMaxWidth(), content = {
        MyPageUsageBubbleAndGauge(
            usageUiState = TabMyPageViewModel.UsageUiState.Success(
                isTablet = true,
                memberStatus = MyPageUsageReport.MemberStatus.PontaPass,
                bubble = TabMyPageViewModel.Bubble(
                    pontaIconId = R.drawable.icon,
                    text = "先月の利用回数が見つかりません"
                ),
                gauges = gauges,
                panelGroups = emptyList(),
            )
        )
    })
}
