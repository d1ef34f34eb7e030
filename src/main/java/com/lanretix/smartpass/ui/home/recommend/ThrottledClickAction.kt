/*
 * Draws one recommendation card: a rounded 16:9 image above a two-line title and a one-line brand.
 * The whole card is a single click target. A click plays through clickableWithSound and is
 * filtered by ClickThrottle before the caller's onClick runs. Title and brand use the theme's
 * primary and secondary text colours with a loose, high-quality line-break style.
 */
package com.lanretix.smartpass.ui.home.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun RecommendationCard(
    title: String,
    brand: String,
    image: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The caller's modifier is extended, not replaced, so its impression tracking covers the whole
    // card. onClick only ever runs through ClickThrottle.throttleClick.
    Column(
        modifier = modifier.clickableWithSound(onClick = { ClickThrottle.throttleClick { onClick() } }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image is loaded from the given string and has no content description. At the 160dp
        // width that Recommendations sets, the 16:9 ratio gives an image 90dp tall.
        AsyncImage(
            image,
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .fillMaxWidth()
                .aspectRatio(16f / 9f),
        )

        // The text block is inset by 4dp on every side, so it sits narrower than the image above
        // it.
        Column(
            modifier = Modifier.padding(4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Setting minLines equal to maxLines fixes the title at two lines. A short title still
            // reserves the same height, so cards in a row stay aligned, and longer titles end in
            // an ellipsis.
            SmartpassText(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.labelL.copy(
                    lineBreak = LineBreak(
                        LineBreak.Strategy.HighQuality,
                        LineBreak.Strictness.Loose,
                        LineBreak.WordBreak.Default
                    )
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
            )
            // The brand is capped at one line with no minimum and ends in an ellipsis when it is
            // too long.
            SmartpassText(
                text = brand,
                modifier = Modifier.fillMaxWidth(),
                color = SmartpassTheme.color.text.secondary,
                style = SmartpassTheme.typography.bodyS.copy(
                    lineBreak = LineBreak(
                        LineBreak.Strategy.HighQuality,
                        LineBreak.Strictness.Loose,
                        LineBreak.WordBreak.Default
                    )
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
