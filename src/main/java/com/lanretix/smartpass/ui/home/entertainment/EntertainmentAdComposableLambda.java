/*
 * Zero-argument function where mode 0 reads the entertainment ad's composable singleton and every
 * other mode does nothing; both paths return Unit.
 */
package com.lanretix.smartpass.ui.home.entertainment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntertainmentAdComposableLambda implements Function0 {
    public final int mode;

    public EntertainmentAdComposableLambda(int i) {
        this.mode = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Reading the composable singleton loads its class before returning
                ComposableSingletons$EntertainmentAdKt$1 singleton = ComposableSingletons$EntertainmentAdKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            // Any mode but 0, such as 1 or -1, skips the singleton read.
            default:
                return Unit.INSTANCE;
        }
    }
}
