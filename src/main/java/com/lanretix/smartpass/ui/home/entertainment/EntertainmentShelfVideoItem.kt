/*
 * Draws one video tile for an entertainment shelf. The tile is a fixed-width column holding an
 * image and, if requested, a two-line title under it. The column carries the title as its
 * accessibility description. For that reason the image has no description and the visible title
 * text is hidden from screen readers, so the title is announced once.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.lanretix.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * The opt-in is needed for the experimental invisibleToUser semantics used on the title text.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun VideoItem(
    title: String,
    imageUrl: String?,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
    rounded: Boolean = false
) {
    // The caller's modifier comes first, then the 240dp width and the title description for the
    // whole tile.
    Column(
        modifier = modifier
            .width(240.dp)
            .semantics {
                contentDescription = title
            },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The 25:14 ratio makes the image box at the full 240dp width 134.4dp tall (240 × 14 /
        // 25).
        val imageModifier = Modifier
            .fillMaxWidth()
            .aspectRatio(25f / 14f)
        // With ContentScale.Fit and BottomCenter, an image of another ratio fits inside the box
        // and sits at its bottom edge. imageUrl may be null and is passed through unchanged.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = if (rounded) {
                // The 8dp rounding clips only the image box, not the column.
                imageModifier
                    .clip(RoundedCornerShape(8.dp))
            } else {
                imageModifier
            },
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit
        )
        // Without the title, the tile still announces the title through the column's semantics.
        if (showTitle) {
            // This copies the theme's labelL style and changes only line breaking to high-quality,
            // loose breaks for wrapped titles.
            val style = SmartpassTheme
                .typography
                .labelL
                .copy(
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Default
                    )
                )
            // Setting both minLines and maxLines to 2 gives every titled tile the same height,
            // even when the title fits on one line. Longer titles end in an ellipsis.
            SmartpassText(
                text = title,
                // the column already announces the title
                modifier = Modifier.semantics {
                    invisibleToUser()
                },
                color = colorResource(id = R.color.color_text_white),
                style = style,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
