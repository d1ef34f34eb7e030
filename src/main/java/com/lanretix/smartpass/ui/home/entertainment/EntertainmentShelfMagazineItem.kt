/*
 * Draws a magazine tile: a cover image above a title, in a column 150 dp wide with 4 dp between
 * the two. The image box and the title both have fixed sizes, so tiles in a row share one height
 * whatever their cover or title length.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Text

@Composable
internal fun EntertainmentShelfMagazineItem(
    title: String,
    coverImageUrl: String?,
    modifier: Modifier = Modifier,
) {
    // The fixed width comes after the caller's modifier in the chain.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier.width(150.dp),
    ) {
        // A width-to-height ratio of 0.72 on the 150 dp width gives a box about 208 dp tall. Fit
        // keeps the whole cover visible. BottomCenter pushes a cover of another shape down onto
        // the title.
        AsyncImage(
            model = coverImageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.72f),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit,
        )

        // Equal min and max lines give every title the height of two lines; longer titles end in
        // an ellipsis.
        Text(
            text = title,
            minLines = 2,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = SmartpassTheme.typography().titleSmall.copy(
                lineBreak = LineBreak(
                    LineBreak.Strategy.HighQuality,
                    LineBreak.Strictness.Loose,
                    LineBreak.WordBreak.Default,
                ),
            ),
            color = colorResource(R.color.primary),
        )
    }
}
