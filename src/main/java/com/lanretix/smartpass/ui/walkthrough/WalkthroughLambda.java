/*
 * Function0 whose body is picked by the selector set at construction. Every branch returns
 * Unit.INSTANCE after reading one static value.
 */
package com.lanretix.smartpass.ui.walkthrough;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WalkthroughLambda implements Function0 {
    /**
     * Selectors 0, 1 and 2 run the same body. Any other value, negative ones included, takes the
     * default branch; for example, selector 9 reads WalkthroughComposeView.stabilityMarker and
     * returns Unit.
     */
    public final int selector;

    public WalkthroughLambda(int i) {
        this.selector = i;
    }

    // Picks the lambda body by the id passed to the constructor.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Reading INSTANCE makes the JVM initialize
                // ComposableSingletons$WalkthroughScreenKt$1 on first use, if it has not been
                // initialized already.
                ComposableSingletons$WalkthroughScreenKt$1 composableSingletons$WalkthroughScreenKt$1 = ComposableSingletons$WalkthroughScreenKt$1.INSTANCE;
                return Unit.INSTANCE;
            case 1:
                ComposableSingletons$WalkthroughScreenKt$1 composableSingletons$WalkthroughScreenKt$12 = ComposableSingletons$WalkthroughScreenKt$1.INSTANCE;
                return Unit.INSTANCE;
            case 2:
                ComposableSingletons$WalkthroughScreenKt$1 composableSingletons$WalkthroughScreenKt$13 = ComposableSingletons$WalkthroughScreenKt$1.INSTANCE;
                return Unit.INSTANCE;
            default:
                int i = WalkthroughComposeView.stabilityMarker;
                return Unit.INSTANCE;
        }
    }
}
