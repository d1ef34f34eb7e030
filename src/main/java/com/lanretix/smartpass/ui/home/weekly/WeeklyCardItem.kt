/*
 * Renders one weekly coupon card as a fixed-size, clickable rounded surface showing an
 * asynchronously loaded image, with a darkening scrim and a corner label when the coupon has been
 * used. WeeklyCardItem loads the image, decides whether to emit anything, adds a leading spacer
 * and passes its content to WeeklyLayout, which applies the size and shape. The spacer is emitted
 * as a sibling of the card, so the gap only works when the parent lays its children out in a row.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surface

@Composable
internal fun WeeklyCardItem(
    index: Int,
    image: String,
    couponDisplayName: String,
    onClick: () -> Unit,
    used: Boolean,
    modifier: Modifier = Modifier,
) {
    // Reading painter.state during composition makes this item recompose as the load progresses,
    // which is how the error check below takes effect once a load fails.
    val painter = rememberAsyncImagePainter(image)
    // A card whose image failed to load is not shown at all.
    if (painter.state is AsyncImagePainter.State.Error) return

    // Gap before every card except the first one.
    if (index != 0) {
        Spacer(Modifier.width(8.dp))
    }

    // The coupon name is put on the clickable surface, while the image's own description is null,
    // so assistive tools announce the name once for the whole card.
    WeeklyLayout(
        onClick = onClick,
        modifier = modifier.semantics { contentDescription = couponDisplayName },
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(SmartpassTheme.surfaceColors.basicSecondary),
        )
        // A used card keeps its image but gets a full-size scrim, with the label pinned top-start.
        if (used) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SmartpassTheme.color.overlay.scrim),
                contentAlignment = Alignment.TopStart,
            ) {
                // Padding comes before clip and background, so the 8dp acts as a margin from the
                // card edge and the rounded badge only wraps the text and its 4dp padding.
                Box(
                    modifier = Modifier
                        .padding(
                            start = 8.dp,
                            top = 8.dp,
                        ).clip(RoundedCornerShape(8.dp))
                        .background(SmartpassTheme.color.surface.basicNeutralFixed),
                ) {
                    SmartpassText(
                        text = "使用済み",
                        modifier = Modifier.padding(4.dp),
                        color = SmartpassTheme.color.content.basicWhiteFixed,
                        style = SmartpassTheme.typography.label,
                    )
                }
            }
        }
    }
}

@Composable
private fun WeeklyLayout(
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The size is chained after the caller's modifier, so the card is always 196 by 112 dp, and
    // the surface is always enabled.
    surface(
        onClick = onClick,
        modifier = modifier.then(Modifier.size(width = cardWidth, height = cardHeight)),
        enabled = true,
        shape = RoundedCornerShape(8.dp),
        content = content,
    )
}

/**
 * Shared by every card so items in a shelf line up.
 */
private val cardWidth = 196.dp
private val cardHeight = 112.dp
