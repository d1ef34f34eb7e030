/*
 * Action bound to a PickableCouponSelectViewModel that clears the tutorial dialog flag in its UI
 * state. Id 0 wraps a fresh copy with id 1 and passes it to ClickThrottle.INSTANCE.throttleClick.
 * Any other id updates the state itself, so the change happens only when that inner action is
 * invoked.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PickableCouponSelectResetAction implements Function0<Unit> {
    public final int id;
    public final PickableCouponSelectViewModel viewModel;

    public PickableCouponSelectResetAction(PickableCouponSelectViewModel viewModel, int id) {
        this.id = id;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Only id 0 is an outer action; ids such as 1, 2 or -1 all take the default branch and
        // update the state directly.
        switch (this.id) {
            case 0:
                ClickThrottle.INSTANCE.throttleClick(new PickableCouponSelectResetAction(this.viewModel, 1));
                return Unit.INSTANCE;
            default:
                PickableCouponSelectViewModel pickableCouponSelectViewModel = this.viewModel;
                // With a null view model the update is skipped, and the action still returns
                // Unit.INSTANCE.
                if (pickableCouponSelectViewModel != null) {
                    // Only isOpenTutorialDialog, the sixth field, is set to false; the other fields
                    // keep their current values.
                    MutableStateFlow<PickableCouponSelectViewModel.UiState> uiStateFlow = pickableCouponSelectViewModel.getUiStateFlow();
                    // It is assigned inside the loop condition, so each retry reads the latest
                    // value before building the copy.
                    PickableCouponSelectViewModel.UiState value;
                    // Retry until the updated state is set without a concurrent change in between.
                    while (!uiStateFlow.compareAndSet(value = uiStateFlow.getValue(),
                            value.copy(value.getTitle(), value.getHelpLinkUrl(), value.getDescription(), value.getItems(),
                            value.isCheckedDoNotShowNextTime(), false, value.getDialog()))) {}
                }
                return Unit.INSTANCE;
        }
    }
}
