/*
 * Kotlin Function0 whose captured index picks a Compose singleton holder to load. Index 0 and
 * index 1 each read a different INSTANCE field, so first use initializes that class; any other
 * index does nothing, and every path returns Unit.
 */
package com.lanretix.smartpass.ui.home.weekly;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WeeklySingletonLambda implements Function0 {
    public final int index;

    public WeeklySingletonLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                ComposableSingletons$MultipleCouponPanelKt$1 instance = ComposableSingletons$MultipleCouponPanelKt$1.INSTANCE;
                return Unit.INSTANCE;
            case 1:
                ComposableSingletons$WeeklyCardItemKt$1 instance2 = ComposableSingletons$WeeklyCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
