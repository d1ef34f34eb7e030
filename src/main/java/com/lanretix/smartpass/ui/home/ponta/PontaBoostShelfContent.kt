/*
 * Picks which Boost banner layout to draw from an integer variant and passes the same state,
 * callback and modifier to whichever one it picks.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PontaBoostShelfContent(
    variant: Int,
    boost: PontaState.Boost,
    onAction: (PontaAction) -> Unit,
    modifier: Modifier,
) {
    // Only 0 selects BoostBanner, and every other value, such as 1 or -1, selects
    // BoostBannerVariantA.
    when (variant) {
        0 -> BoostBanner(boost, onAction, modifier)
        else -> BoostBannerVariantA(boost, onAction, modifier)
    }
}
