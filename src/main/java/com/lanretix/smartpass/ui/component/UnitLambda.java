/*
 * Zero-argument callback that returns Unit.INSTANCE for every id, so the id stored at construction
 * has no effect on the result.
 */
package com.lanretix.smartpass.ui.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitLambda implements Function0 {

    public final int id;

    public UnitLambda(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
