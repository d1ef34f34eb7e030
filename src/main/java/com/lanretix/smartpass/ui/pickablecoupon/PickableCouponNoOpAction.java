/*
 * Zero-argument action that does nothing and returns Unit.INSTANCE for any id.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PickableCouponNoOpAction implements Function0 {
    /**
     * Only ids 0, 5 and 7 differ, because each reads a static field of another class, which under
     * Java's rules initializes that class on first access.
     */
    public final int id;

    public PickableCouponNoOpAction(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any id outside 0 to 7 takes the default branch and returns just like the rest.
        switch (this.id) {
            case 0:
                ComposableSingletons$PickableCouponOutOfStockDialogKt$2 composableSingletons$PickableCouponOutOfStockDialogKt$2 = ComposableSingletons$PickableCouponOutOfStockDialogKt$2.INSTANCE;
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                List<Color> list2 = PickableCouponDetailScreenKt.headerGradientColors;
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                PickableCouponSelectViewModel.UiState.Item item = PickableCouponSelectScreenKt.previewItem;
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
