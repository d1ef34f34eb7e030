/*
 * Handles the two buttons of the hide-coupon dialog. Both send a Tap event filled by
 * fillHideDialogTap, and the confirm kind also drops the coupon from the view model's weekly
 * contents and from its Success coupon list, then clears the dialog state. The coupon comes from
 * the DialogState held at construction, and a null view model turns every step into a no-op.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import kotlinx.coroutines.flow.update

// kind 0 logs the confirm tap and removes the coupon; any other kind only logs the dismiss tap
class CouponRemoveClick(
    val viewModel: MultipleCouponBarcodeViewModel?,
    val dialogState: MultipleCouponBarcodeViewModel.DialogState,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel?.analyticsComponent?.firebaseEvent?.send(FirebaseAnalyticsCustomEvent.Tap) {
                    fillHideDialogTap(this, dialogState.coupon, confirmed = true)
                }

                if (viewModel != null) {
                    val couponId = dialogState.coupon.couponBarcodeCard.couponId

                    // removeIf drops every entry with that id, duplicates included; a null list
                    // stays null.
                    viewModel.weeklyContents = viewModel.weeklyContents
                        ?.toMutableList()
                        ?.apply {
                            removeIf {
                                it.couponId == couponId
                            }
                        }

                    // Only a Success state is filtered, so ids [3, 5, 3] with 3 removed become
                    // [5]; any other state is returned unchanged.
                    viewModel.mutableUiState.update { uiState ->
                        (uiState as? MultipleCouponBarcodeViewModel.UiState.Success)?.let { success ->
                            success.copy(
                                couponList = buildList {
                                    for (coupon in success.couponList) {
                                        if (coupon.couponBarcodeCard.couponId != couponId) {
                                            add(coupon)
                                        }
                                    }
                                },
                            )
                        } ?: uiState
                    }
                }

                if (viewModel != null) {
                    // Cleared only after both lists have dropped the coupon.
                    viewModel.mutableDialogState.value = null
                }
            }

            else -> {
                // Only the tap is logged; the coupon lists and the dialog state stay as they are.
                viewModel?.analyticsComponent?.firebaseEvent?.send(FirebaseAnalyticsCustomEvent.Tap) {
                    fillHideDialogTap(this, dialogState.coupon, confirmed = false)
                }
            }
        }
    }
}

/**
 * The tap on the hide-coupon dialog: which coupon, and whether hiding was confirmed.
 */
private fun fillHideDialogTap(
    params: FirebaseAnalyticsEventParams,
    coupon: MultipleCouponBarcodeViewModel.UiState.Success.Coupon,
    confirmed: Boolean,
) {
    params.screenName = "バーコード利用画面"
    params.eventCategory = "クーポン非表示ダイアログ"
    // confirmed picks between the two action labels; contentId is the numeric coupon id as text.
    params.eventAction = if (confirmed) "非表示にする" else "キャンセル"
    params.contentId = coupon.couponBarcodeCard.couponId.toString()
    params.contentLabel = coupon.logCouponName
}
