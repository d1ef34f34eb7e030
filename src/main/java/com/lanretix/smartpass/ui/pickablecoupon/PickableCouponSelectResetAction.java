package com.lanretix.smartpass.ui.pickablecoupon;

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Id 0 is the click entry. It passes ClickThrottle a copy with id 1, and that copy performs the
 * reset.
 */
public final class PickableCouponSelectResetAction implements Function0 {
    public final int id;
    public final PickableCouponSelectViewModel viewModel;

    public PickableCouponSelectResetAction(PickableCouponSelectViewModel pickableCouponSelectViewModel, int i) {
        this.id = i;
        this.viewModel = pickableCouponSelectViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ClickThrottle.INSTANCE.onClick(new PickableCouponSelectResetAction(this.viewModel, 1));
                return Unit.INSTANCE;
            default:
                PickableCouponSelectViewModel pickableCouponSelectViewModel = this.viewModel;
                // A null view model makes the reset do nothing.
                if (pickableCouponSelectViewModel != null) {
                    // The mask 95 is binary 1011111, so only bit 5 is clear. Under Kotlin's
                    // copy-default convention only the sixth argument, the second false, replaces
                    // a field. The other fields keep their current values.
                    MutableStateFlow uiStateFlow = pickableCouponSelectViewModel.uiStateFlow;
                    Object value;
                    // Retry until the updated state is set without a concurrent change in between.
                    while (!uiStateFlow.compareAndSet(value = uiStateFlow.getValue(),
                            PickableCouponSelectViewModel.UiState.copy((PickableCouponSelectViewModel.UiState) value,
                            null, null, null, null, false, false, null, 95))) {}
                }
                return Unit.INSTANCE;
        }
    }
}
