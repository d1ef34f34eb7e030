/*
 * Recomposes the tutorial dialog from the view model, UI state and flags captured at construction.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * チュートリアルダイアログの再描画コールバック。kind によらず同じ処理。
 */
class TutorialDialogContentLambda(
    private val model: PickableCouponSelectViewModel,
    private val uiState: PickableCouponSelectViewModel.UiState,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // ORs 1 into the captured changedFlags and passes the result through
            // updateChangedFlags before calling TutorialDialog; defaultFlags goes through
            // unchanged.
            0 -> TutorialDialog(model, uiState, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
            else -> TutorialDialog(model, uiState, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
