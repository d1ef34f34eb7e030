/*
 * Holds two fixed composable lambdas for the entertainment ad. The first renders
 * EntertainmentAdSurface with true and three empty callbacks, and the second shows the first
 * inside a full-width surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsEntertainmentAdKt {

    val adSurfaceLambda = @Composable {
        // Each of the three empty lambdas does nothing when it is invoked.
        EntertainmentAdSurface(true, {}, {}, {})
    }

    /**
     * The content is adSurfaceLambda itself, so this surface adds only full width and the
     * background_silver_white color around the same ad.
     */
    val adSurfaceLambda1 = @Composable {
        surfaceNoClick(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.background_silver_white),
            content = adSurfaceLambda,
        )
    }
}
