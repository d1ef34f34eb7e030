/*
 * Holds fixed composable lambdas for the live frame. The surface shows liveFrameRowLambda, a
 * horizontally scrolling row of two LiveCard entries with null data. The toggle calls spacer(16,
 * Modifier) only when its flag is false, and the padding slot draws nothing.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.component.spacer
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsEntertainmentLiveFrameKt {

    /**
     * This reads liveFrameRowLambda when the lambda runs rather than when this property is set, so
     * it is not null here even though that property is declared below.
     */
    val liveFrameSurfaceLambda = @Composable {
        surfaceNoClick(content = liveFrameRowLambda)
    }

    /**
     * The Int argument is never read, and when enabled is true nothing is drawn.
     */
    val liveFrameToggleLambda = @Composable { _: Int, enabled: Boolean ->
        if (!enabled) {
            spacer(16, Modifier)
        }
    }

    val liveFrameRowLambda = @Composable {
        // The two cards sit 8.dp apart and top-aligned, and the row scrolls sideways once they are
        // wider than the space available.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            LiveCard(null)

            LiveCard(null)
        }
    }

    val liveFramePaddingLambda = @Composable { _: PaddingValues, _: IndexedValue<EntertainmentShelfItem> ->
    }
}
