/*
 * Draws one recommendation card: a rounded 16:9 image on top, then a padded block holding the
 * title and brand. The whole card is one click target that calls the caller's onClick. The
 * caller's modifier applies only to the outer column, so size and spacing come from outside. Both
 * text lines take theme colours and typography with a loose, high-quality line-break setting.
 */
package com.lanretix.smartpass.ui.home.recommend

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
import com.lanretix.smartpass.ui.clickable
import com.lanretix.smartpass.ui.component.Text

@Composable
fun RecommendItem(
    title: String,
    brand: String,
    image: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click sits on the outer column, so taps on the image, the padding and both texts all
    // reach onClick.
    Column(
        modifier = modifier
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Height follows width: at 160 dp wide the image is 90 dp tall (160 × 9 / 16), whatever
        // picture loads. A null contentDescription marks it as decorative for accessibility.
        AsyncImage(
            image,
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .fillMaxWidth()
                .aspectRatio(16f / 9f),
        )
        // Start alignment overrides the outer centring, so both lines sit at the left edge inside
        // a 4 dp inset.
        Column(
            modifier = Modifier.padding(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // With maxLines and minLines both 2, the title always takes two lines of height: a
            // short title keeps cards level and a long one ends in an ellipsis.
            Text(
                title,
                modifier = Modifier
                    .fillMaxWidth(),
                maxLines = 2,
                minLines = 2,
                color = SmartpassTheme.colors.content.basicPrimary,
                style = SmartpassTheme.typography.title.copy(
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Default,
                    )
                ),
                overflow = TextOverflow.Ellipsis,
            )

            // The brand stays on one line in the secondary colour and is cut with an ellipsis.
            Text(
                brand,
                modifier = Modifier
                    .fillMaxWidth(),
                maxLines = 1,
                color = SmartpassTheme.colors.content.basicSecondary,
                style = SmartpassTheme.typography.bodyS.copy(
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Default,
                    ),
                ),
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
