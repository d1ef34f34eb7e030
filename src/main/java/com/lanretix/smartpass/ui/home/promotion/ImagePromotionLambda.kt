/*
 * Restarts the PromotionImage composable during recomposition: it holds the image URL, the failure
 * callback, the modifier and the caller's changed mask, and replays them into PromotionImage with
 * the Composer it receives.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.ImageUrl

/** Recomposition callback that re-invokes PromotionImage with updated changed flags. */
internal class ImagePromotionLambda(val imageUrl: ImageUrl, val onFailed: () -> Unit, val modifier: Modifier, val flags: Int, val caseIndex: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Every caseIndex value reaches the same PromotionImage call with the same fields.
        when (caseIndex) {
        0 -> {
                val imageUrl = this.imageUrl
                val onFailed = this.onFailed
                val modifier = this.modifier
                // The lowest bit is set on the saved mask before updateChangedFlags adjusts it; p2
                // is ignored.
                PromotionImage(imageUrl = imageUrl, onFailed = onFailed, modifier = modifier, composer = p1, changed = updateChangedFlags(flags or 1))
            }

        else -> {
                val imageUrl = this.imageUrl
                val onFailed = this.onFailed
                val modifier = this.modifier
                PromotionImage(imageUrl = imageUrl, onFailed = onFailed, modifier = modifier, composer = p1, changed = updateChangedFlags(flags or 1))
            }
        }
    }
}
