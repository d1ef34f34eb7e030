/*
 * Composable content for a box scope that draws one of two card overlays in the stored scope:
 * variant 0 draws CardErrorOverlay and any other value draws CardExcludedOverlay.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CardOverlayLambda(
    private val scope: BoxScopeInstance,
    private val changedFlags: Int,
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (variant) {
            0 -> scope.CardErrorOverlay(composer, updateChangedFlags(changedFlags or 1))
            else -> scope.CardExcludedOverlay(composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
