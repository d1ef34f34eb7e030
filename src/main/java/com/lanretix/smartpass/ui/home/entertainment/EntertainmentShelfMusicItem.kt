/*
 * Draws a music tile: a cover image 150 dp tall with a two-line title under it. The tile uses a
 * custom Layout whose policy caps the title at the image's width. A null width lets the image take
 * its own width; otherwise the width is fixed. Each measured image width is converted to dp and
 * passed to onWidthChanged, so a caller can store it and pass it back as width.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Text

@Composable
internal fun EntertainmentShelfMusicItem(
    title: String,
    coverImageUrl: String?,
    width: Dp?,
    onWidthChanged: ((Dp) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The image must be emitted before the title, because the measure policy reads the first
    // measurable as the image and the second as the title. Swapping them would size the image by
    // the title. The size callback is remembered per callback and density, so recomposition reuses
    // it.
    Layout(
        modifier = modifier,
        measurePolicy = EntertainmentShelfMusicItemLayoutPolicy,
        content = {
            val density = LocalDensity.current
            val placeholder = painterResource(id = R.drawable.placeholder_vertical)
            val contentScale = ContentScale.FillHeight
            val imageModifier = Modifier
                .height(150.dp)
                .run {
                    // Without a given width, the image's own measurement sets the tile width.
                    if (width == null) {
                        wrapContentWidth()
                    } else {
                        // With a density of 2.0, a 300 px image reports 150 dp. A null
                        // onWidthChanged means nothing is reported.
                        width(width)
                    }
                }
                .onSizeChanged(
                    remember(onWidthChanged, density) {
                        { size -> onWidthChanged?.invoke(with(density) { size.width.toDp() }) }
                    }
                )
            AsyncImage(
                model = coverImageUrl,
                contentDescription = null,
                modifier = imageModifier,
                placeholder = placeholder,
                contentScale = contentScale,
            )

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
        },
    )
}
