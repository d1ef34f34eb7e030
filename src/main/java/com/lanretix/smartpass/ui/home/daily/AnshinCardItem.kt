/*
 * Renders a home daily card that shows a remote image with an optional usage gauge, or falls back
 * to a title-only card. The image branch is used only while a painter exists and its load has not
 * failed. When indicator data is present, a stepped gauge image and the used and capacity labels
 * are stacked under the image. The enclosing column carries the spoken gauge text, and the gauge
 * image and labels are hidden from screen readers so the reading is not repeated.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * カード本体。
 * 画像 URL があり読み込みがエラーでなければ画像とインジケータを表示し、それ以外はタイトルのみ表示する。
 */
@Composable
fun AnshinCard(
    title: String,
    imageUrl: String?,
    indicatorInfo: IndicatorInfo?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A null or empty URL yields no painter, so the card goes straight to the title-only layout.
    val painter = imageUrl?.takeIf { it.isNotEmpty() }?.let { rememberOffImagePainter(it) }
    // Reading the painter state here ties the branch to the load, so once loading fails,
    // recomposition switches the card to the title-only layout.
    val useImage = painter != null && painter.state !is AsyncImagePainter.State.Error

    // The repeated null check lets painter smart-cast to non-null, which useImage alone cannot
    // provide.
    if (useImage && painter != null) {
        HomeDailyLayout(onClick, modifier, false) {
            DailyImage(painter, title)
            indicatorInfo?.let { info ->
                val density = LocalDensity.current
                // toInt truncates, so 19.9 becomes 19 and selects indicator_10, not indicator_20.
                val percentInt = info.usagePercent.toInt()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics(mergeDescendants = false) {
                            // Formats with the default locale and one decimal, e.g. title "Plan"
                            // with 42.37 reads "Plan 42.4%使用中".
                            contentDescription = "$title " + "%.1f%%使用中".format(info.usagePercent)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 使用率に応じたインジケータ画像
                    val indicatorResId = when {
                        // Each ten-point band maps to one image except the top: 97 still shows
                        // indicator_80, only 98 or more shows indicator_90, and anything below 10,
                        // negatives included, shows indicator_0.
                        percentInt < 10 -> R.drawable.indicator_0
                        percentInt < 20 -> R.drawable.indicator_10
                        percentInt < 30 -> R.drawable.indicator_20
                        percentInt < 40 -> R.drawable.indicator_30
                        percentInt < 50 -> R.drawable.indicator_40
                        percentInt < 60 -> R.drawable.indicator_50
                        percentInt < 70 -> R.drawable.indicator_60
                        percentInt < 80 -> R.drawable.indicator_70
                        percentInt < 98 -> R.drawable.indicator_80
                        else -> R.drawable.indicator_90
                    }
                    Image(
                        painter = painterResource(id = indicatorResId),
                        contentDescription = "%.1f%%使用中".format(info.usagePercent),
                        modifier = Modifier
                            .padding(top = 56.dp)
                            .size(width = 64.dp, height = 5.dp)
                            .semantics { hideFromAccessibility() }
                    )
                    // Used-quantity label with one decimal, e.g. 3.456 renders "3.5GB"; isUrgency
                    // switches it to the urgency color.
                    Box(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .height(15.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Converting dp to sp through the density divides out the font scale, so
                        // the text stays 10dp tall whatever the user's text-size setting.
                        SmartpassText(
                            text = "%.1fGB".format(info.usedQuantity),
                            modifier = Modifier.semantics { hideFromAccessibility() },
                            color = if (info.isUrgency) {
                                colorResource(id = R.color.anshin_urgency)
                            } else {
                                colorResource(id = R.color.anshin_text)
                            },
                            fontSize = with(density) { 10.dp.toSp() },
                            style = SmartpassTheme.typography.caption,
                            lineHeight = with(density) { 12.dp.toSp() }
                        )
                    }
                    Box(
                        modifier = Modifier
                            .padding(top = 1.dp)
                            .height(15.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The unit comes before the number, so capacity 20 renders "GB20".
                        SmartpassText(
                            text = "GB${info.capacity}",
                            modifier = Modifier.semantics { hideFromAccessibility() },
                            color = colorResource(id = R.color.anshin_text),
                            fontSize = with(density) { 10.dp.toSp() },
                            style = SmartpassTheme.typography.caption,
                            lineHeight = with(density) { 12.dp.toSp() }
                        )
                    }
                }
            }
        }
    } else {
        // This named-argument call omits the third parameter, so the layout uses its default
        // there, unlike the image branch, which passes false.
        HomeDailyLayout(onClick = onClick, modifier = modifier) {
            DailyTitleSemantics(title)
        }
    }
}
