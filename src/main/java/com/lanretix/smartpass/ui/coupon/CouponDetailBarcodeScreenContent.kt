/*
 * Replays one of two barcode screen composables when Compose restarts the scope, passing the
 * captured view model, UI state and Ponta card state along with the saved flags. Kind 0 picks
 * CouponDetailBarcodeScreen and every other kind picks CouponDetailBarcodeScreenOld.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes the current or the old barcode screen, chosen by kind, on recomposition.
class CouponDetailBarcodeScreenContent(
    val viewModel: TabCouponDetailViewModel?,
    val uiState: TabCouponDetailViewModel.UiState,
    val pontaCardUiState: CouponBarcodePontaCardUiState,
    val changedFlags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    /**
     * viewModel may be null and is forwarded as is; the incoming changed value is not used.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val previewCard = sampleCard
                CouponDetailBarcodeScreen(
                    viewModel,
                    uiState,
                    pontaCardUiState,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }

            else -> {
                val expandedWidth = ExpandedWidth
                CouponDetailBarcodeScreenOld(
                    viewModel,
                    uiState,
                    pontaCardUiState,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
        }
    }
}
