/*
 * Serves two roles picked by kind. In a coupon tap, argument is the list index and payload is the
 * view model. As an error event filler, argument is the params object and payload is the error
 * code. A tap logs the hide button, sends an impression filled by AnalyticsParamsSetter(1), and
 * stores a DialogState holding the tapped coupon.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

// kind 0 handles a coupon tap by index and payload is the view model;
// any other kind fills error event params and payload is the error code
class CouponSelectClick(
    val uiState: MultipleCouponBarcodeViewModel.UiState,
    val payload: Any?,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                // argument must be an Int and uiState a Success, or these casts throw.
                val index = argument as Int
                val couponList = (uiState as MultipleCouponBarcodeViewModel.UiState.Success)
                    .couponList
                // An index outside the list gives null, and the tap then does nothing.
                val coupon = couponList.getOrNull(index)

                if (coupon != null) {
                    val viewModel = payload as MultipleCouponBarcodeViewModel?

                    viewModel?.analyticsComponent?.firebaseEvent?.send(FirebaseAnalyticsCustomEvent.Tap) {
                        screenName = "バーコード利用画面"
                        eventCategory = "バーコード利用画面"
                        eventAction = "バツボタン"
                        eventLabel = "クーポン非表示"
                        // The hidden coupon is logged by its own id and name.
                        contentId = coupon.couponBarcodeCard.couponId.toString()
                        contentLabel = coupon.logCouponName
                    }

                    if (viewModel != null) {
                        viewModel.analyticsComponent.firebaseEvent.send(
                            FirebaseAnalyticsCustomEvent.Impression,
                            AnalyticsParamsSetter(1),
                        )

                        // Set after the impression is sent, replacing any dialog state already
                        // held.
                        viewModel.mutableDialogState.value = MultipleCouponBarcodeViewModel.DialogState(
                            coupon = coupon,
                        )
                    }
                }
            }

            else -> {
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "バーコード利用画面"
                // Only the two error states get a category; any other state sets it to null,
                // overwriting a previous value.
                params.eventCategory = when (uiState) {
                    is MultipleCouponBarcodeViewModel.UiState.FetchAPIError -> {
                        "クーポン情報取得失敗"
                    }

                    is MultipleCouponBarcodeViewModel.UiState.PartialCouponError -> {
                        "一部クーポンのエラー"
                    }

                    else -> null
                }
                // payload must be a String or null here, or the cast throws.
                params.errorCode = payload as String?
            }
        }
    }
}
