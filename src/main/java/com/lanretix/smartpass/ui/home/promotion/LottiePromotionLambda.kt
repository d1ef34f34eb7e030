/*
 * Restarts the LottieImage composable during recomposition by holding the Lottie URL, the failure
 * callback, the modifier and the caller's changed mask, then passing them back to LottieImage with
 * the given Composer.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.LottieImageUrl

/** Recomposition callback that re-invokes LottieImage with updated changed flags. */
internal class LottiePromotionLambda(val lottieUrl: LottieImageUrl, val onFailed: () -> Unit, val modifier: Modifier, val flags: Int, val caseIndex: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Index 0 and every other index lead to the same LottieImage call.
        when (caseIndex) {
        0 -> {
                val lottieUrl = this.lottieUrl
                val onFailed = this.onFailed
                val modifier = this.modifier
                // ORing 1 into the stored mask sets its lowest bit before updateChangedFlags
                // adjusts it; the p2 argument is not read.
                LottieImage(lottieUrl = lottieUrl, onFailed = onFailed, modifier = modifier, composer = p1, changed = updateChangedFlags(flags or 1))
            }

        else -> {
                val lottieUrl = this.lottieUrl
                val onFailed = this.onFailed
                val modifier = this.modifier
                LottieImage(lottieUrl = lottieUrl, onFailed = onFailed, modifier = modifier, composer = p1, changed = updateChangedFlags(flags or 1))
            }
        }
    }
}
