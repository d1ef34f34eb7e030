/*
 * Function0 whose body is picked by the selector set at construction. Every branch returns
 * Unit.INSTANCE after reading one static value.
 */
package com.lanretix.smartpass.ui.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StampRallyLambda implements Function0 {
    /**
     * Selectors 0 and 1 run the same body. Any other value, negative ones included, takes the
     * default branch; for example, selector 5 reads StampRallyView.stable and returns Unit.
     */
    public final int selector;

    public StampRallyLambda(int i) {
        this.selector = i;
    }

    // Picks the lambda body by the id passed to the constructor.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Reading INSTANCE makes the JVM initialize
                // ComposableSingletons$StampRallyViewKt$2 on first use, if it has not been
                // initialized already.
                ComposableSingletons$StampRallyViewKt$2 composableSingletons$StampRallyViewKt$2 = ComposableSingletons$StampRallyViewKt$2.INSTANCE;
                return Unit.INSTANCE;
            case 1:
                ComposableSingletons$StampRallyViewKt$2 composableSingletons$StampRallyViewKt$22 = ComposableSingletons$StampRallyViewKt$2.INSTANCE;
                return Unit.INSTANCE;
            default:
                int i = StampRallyView.stable;
                return Unit.INSTANCE;
        }
    }
}
