/*
 * Holds fixed composable lambdas for the video frame. The surface shows a horizontally scrolling
 * row holding one VideoCard with no image and a fixed label. The toggle calls spacer(16, Modifier)
 * only when its flag is false, and the padding slot draws nothing.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.component.spacer
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsEntertainmentVideoFrameKt {

    val videoFrameSurfaceLambda = @Composable {
        surfaceNoClick(content = videoFrameRowLambda)
    }

    /**
     * The Int argument is never read, and when enabled is true this emits nothing at all.
     */
    val videoFrameToggleLambda = @Composable { _: Int, enabled: Boolean ->
        if (!enabled) {
            spacer(16, Modifier)
        }
    }

    val videoFrameRowLambda = @Composable {
        // With only one card, the 8.dp spacing between children has no visible effect, and the row
        // scrolls only if that card is wider than the screen.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            VideoCard(
                image = null,
                label = "スマプレでTELASAの対象作品を視聴する方法はこちら！",
            )
        }
    }

    val videoFramePaddingLambda = @Composable { _: PaddingValues, _: IndexedValue<EntertainmentShelfItem> ->
    }
}
