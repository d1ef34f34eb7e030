/*
 * Holds fixed composable lambdas for the music frame. The surface shows one ShelfItem with fixed
 * text, no image URL, a maximum width of 150.dp and an empty click handler. The toggle calls
 * spacer(16, Modifier) only when disabled, and the padding slot draws nothing.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import com.lanretix.smartpass.ui.component.spacer
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsEntertainmentMusicFrameKt {

    val musicFrameSurfaceLambda = @Composable {
        surfaceNoClick(content = musicFrameTitleLambda)
    }

    val musicFrameTitleLambda = @Composable {
        // Because onClick is an empty lambda, tapping this item has no effect, and imageUrl is
        // passed as null.
        ShelfItem(
            text = "雨の日の必聴サザンオールスターズバラード集",
            imageUrl = null,
            maxWidth = 150.dp,
            onClick = {},
        )
    }

    val musicFrameToggleLambda = @Composable { _: Int, enabled: Boolean ->
        if (!enabled) {
            spacer(16, Modifier)
        }
    }

    val musicFramePaddingLambda = @Composable { _: PaddingValues, _: IndexedValue<EntertainmentShelfItem> ->
    }
}
