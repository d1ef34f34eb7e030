/*
 * Holds the Uq banner as composable lambdas, with one wrapping the other in a Surface.
 */
package com.lanretix.smartpass.ui.home.uq

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.Surface

object UqBannerComposables {

    // Banner content shown inside a surface
    val surfaceContent: @Composable () -> Unit = {
        Surface {
            // bannerContent is read only when this lambda runs, not during object initialisation,
            // so declaring it below is fine.
            bannerContent.invoke()
        }
    }

    /**
     * Fixed arguments give no click action and an unhighlighted header.
     */
    val bannerContent: @Composable () -> Unit = {
        UqBannerItem("", "", {}, false)
    }
}
