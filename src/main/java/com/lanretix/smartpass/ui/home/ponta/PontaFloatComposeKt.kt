/*
 * Renders a floating points badge that fades in and out. PontaFloatFrame wraps PontaFloatContent,
 * which reads the optional wallet from the UI state. A wallet message, when present, is the only
 * thing shown; otherwise the badge shows an icon, the balance with digit grouping, and a "P"
 * suffix. A null state, wallet or balance still renders, with a fallback icon and "---". The
 * caller's modifier goes on the outer row, so a click handler passed in covers the whole padded
 * badge.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick

@Composable
fun PontaFloatFrame(
    modifier: Modifier,
    visible: Boolean,
    state: PontaDataSet.PontaUiState?,
    isLightIcon: Boolean
) {
    // Both fades last 350 ms. Once the exit fade ends, the content leaves composition.
    AnimatedVisibility(visible, enter = fadeIn(tween(350)), exit = fadeOut(tween(350))) {
        PontaFloatContent(modifier, state, isLightIcon)
    }
}

@Composable
fun PontaFloatContent(
    modifier: Modifier = Modifier,
    uiState: PontaDataSet.PontaUiState?,
    isLightIcon: Boolean = false
) {
    surfaceNoClick(
        Modifier.wrapContentWidth(),
        color = Color.Transparent
    ) {
        // Each step is null-safe. A null uiState makes all three values null, which leads to the
        // icon-and-"---" branch.
        val wallet = uiState?.wallet
        val pontaNumber = wallet?.pontaPoint
        val message = wallet?.message

        Row(
            modifier = modifier
                .wrapContentWidth()
                .padding(6.dp)
                .background(Color.Transparent),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This row draws the visible card. The shadow comes before the background so it sits
            // beneath it, and clip = false lets the shadow spread past the 40 dp rounded bounds.
            Row(
                Modifier
                    .shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(8.dp),
                        clip = false
                    )
                    .height(40.dp)
                    .background(SmartpassTheme.surfaceColors.surface, RoundedCornerShape(8.dp)),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                // Any non-null message replaces the icon and balance entirely, whatever
                // isLinkedPonta or pontaPoint hold.
                if (message != null) {
                    SmartpassText(
                        text = message,
                        style = SmartpassTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = 12.dp),
                        textAlign = TextAlign.End
                    )
                } else {
                    Image(
                        painter = painterResource(
                            when {
                                // A linked Ponta wallet wins over isLightIcon. For example, a
                                // linked wallet with isLightIcon = true still gets the Ponta icon.
                                // A null or false isLinkedPonta falls through to the light or
                                // regular au icon.
                                wallet?.isLinkedPonta == true -> R.drawable.ic_ponta_point
                                isLightIcon -> R.drawable.ic_au_point_light
                                else -> R.drawable.ic_au_point
                            }
                        ),
                        modifier = Modifier.padding(start = 8.dp, end = 4.dp),
                        contentDescription = null
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The 39 dp minimum width applies only when a number exists, so short
                        // balances such as 0 keep a steady width, while "---" takes its natural
                        // width. Grouping trace: 1234567 reverses to "7654321", chunks to
                        // "765","432","1", joins to "765,432,1", and reverses to "1,234,567".
                        SmartpassText(
                            modifier = Modifier
                                .alignByBaseline()
                                .then(if (pontaNumber != null) Modifier
                                    .widthIn(min = 39.dp)
                                else Modifier),
                            style = SmartpassTheme.typography.bodyMedium,
                            // Group digits in threes from the right, e.g. 1000 -> 1,000
                            text = pontaNumber?.toString()?.trim()?.reversed()?.chunked(3)?.joinToString(",")
                                ?.reversed()?.trim() ?: "---",
                            textAlign = TextAlign.End
                        )

                        // Baseline alignment keeps the smaller "P" level with the number despite
                        // the different text styles. The end padding gives the card's right
                        // margin.
                        SmartpassText(
                            modifier = Modifier
                                .padding(top = 4.dp, end = 8.dp)
                                .alignByBaseline(),
                            style = SmartpassTheme.typography.labelSmall,
                            text = "P"
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() = surfaceNoClick {
    // A null state with the default isLightIcon = false previews the fallback: the regular au icon
    // and "---".
    PontaFloatContent(uiState = null)
}
