/*
 * Kind 0 forwards the tapped coupon to a callback held in target. Any other kind saves p1, as a
 * Boolean, through setDoNotShowPickableTutorialDialogNextTime and copies it into
 * isCheckedDoNotShowNextTime in the select view model's state.
 */
package com.lanretix.smartpass.ui.pickablecoupon


/**
 * クーポン使用の通知と、次回非表示チェックの変更を受け取るラムダ。
 */
class PickableCouponResultHandler(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val coupon = p1 as PickableCouponDetailViewModel.UiState.Coupon
                val function = target as Function1<PickableCouponDetailViewModel.UiState.Coupon, Unit>
                function.invoke(coupon)
                Unit
            }

            else -> {
                val booleanValue = p1 as Boolean
                val model = target as PickableCouponSelectViewModel?
                if (model != null) {
                    // The preference is written before the state is updated, and both steps are
                    // skipped when target is null.
                    model.appPreferences.setDoNotShowPickableTutorialDialogNextTime(booleanValue)
                    val stateFlow = model.uiStateFlow
                    // Retries until compareAndSet succeeds, so a concurrent change to other state
                    // fields is kept.
                    while (true) {
                        val value = stateFlow.value
                        val compareAndSet = stateFlow.compareAndSet(
                            value,
                            value.copy(
                                isCheckedDoNotShowNextTime = booleanValue,
                            ),
                        )
                        if (compareAndSet) break
                    }
                }
                Unit
            }
        }
    }
}
