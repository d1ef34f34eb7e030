/*
 * Wraps a zero-argument callback so that a click either goes through the shared ClickThrottle or
 * runs the callback directly, chosen by an integer id. An outer id builds a second
 * ClickThrottleAction around the same callback with a paired inner id and passes it to
 * ClickThrottle.INSTANCE.onClick. An inner id invokes the callback itself, so the callback runs
 * only when ClickThrottle invokes that wrapper.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import androidx.compose.ui.graphics.Color;

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickThrottleAction implements Function0 {
    /**
     * Outer ids and their inner partners: 0 pairs with 1, 2 with 3, 4 with 7, 5 with 6, 10 with 9,
     * 11 with 8, 12 with 13, and any id without its own case with 14.
     */
    public final int id;
    /**
     * The same callback reference is passed unchanged into each inner wrapper that invoke()
     * builds.
     */
    public final Function0 callback;

    public ClickThrottleAction(Function0 function0, int i) {
        this.id = i;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 function0 = this.callback;
        // Every branch returns Unit.INSTANCE, whether it ran the callback or only handed a wrapper
        // to the throttle.
        switch (this.id) {
            case 0:
                // Example: an id 0 action hands ClickThrottle a new id 1 action, and when that one
                // is invoked it falls into case 1 and calls the callback once.
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 1));
                return Unit.INSTANCE;
            case 1:
                function0.invoke();
                return Unit.INSTANCE;
            case 2:
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 3));
                return Unit.INSTANCE;
            case 3:
                function0.invoke();
                return Unit.INSTANCE;
            case 4:
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 7));
                return Unit.INSTANCE;
            case 5:
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 6));
                return Unit.INSTANCE;
            case 6:
                function0.invoke();
                return Unit.INSTANCE;
            case 7:
                function0.invoke();
                return Unit.INSTANCE;
            case 8:
                List<Color> list = PickableCouponDetailScreenKt.headerGradientColors;
                function0.invoke();
                return Unit.INSTANCE;
            case 9:
                List<Color> list2 = PickableCouponDetailScreenKt.headerGradientColors;
                function0.invoke();
                return Unit.INSTANCE;
            case 10:
                List<Color> list3 = PickableCouponDetailScreenKt.headerGradientColors;
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 9));
                return Unit.INSTANCE;
            case 11:
                List<Color> list4 = PickableCouponDetailScreenKt.headerGradientColors;
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 8));
                return Unit.INSTANCE;
            case 12:
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 13));
                return Unit.INSTANCE;
            case 13:
                function0.invoke();
                return Unit.INSTANCE;
            case 14:
                PickableCouponSelectViewModel.UiState.Item item = PickableCouponSelectScreenKt.previewItem;
                function0.invoke();
                return Unit.INSTANCE;
            // The default branch catches every id without its own case, so an id of 15 or -1 acts
            // as an outer id and wraps the callback with id 14.
            default:
                PickableCouponSelectViewModel.UiState.Item item2 = PickableCouponSelectScreenKt.previewItem;
                ClickThrottle.INSTANCE.onClick(new ClickThrottleAction(function0, 14));
                return Unit.INSTANCE;
        }
    }
}
