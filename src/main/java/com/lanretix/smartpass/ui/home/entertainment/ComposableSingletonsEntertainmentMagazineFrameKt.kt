/*
 * Holds fixed composable lambdas for the magazine frame. The surface shows one
 * EntertainmentMagazineCard with null data and a fixed label. The toggle calls spacer(16,
 * Modifier) only when disabled, and the padding slot is empty.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.spacer
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsEntertainmentMagazineFrameKt {

    val magazineFrameSurfaceLambda = @Composable {
        surfaceNoClick(content = magazineFrameTitleLambda)
    }

    val magazineFrameTitleLambda = @Composable {
        EntertainmentMagazineCard(null, "スマパス会員なら10誌無料")
    }

    /**
     * The index is never read, and when enabled is true this renders nothing.
     */
    val magazineFrameToggleLambda = @Composable { _: Int, enabled: Boolean ->
        if (!enabled) {
            spacer(16, Modifier)
        }
    }

    val magazineFramePaddingLambda = @Composable { _: PaddingValues, _: IndexedValue<EntertainmentShelfItem> ->
    }
}
