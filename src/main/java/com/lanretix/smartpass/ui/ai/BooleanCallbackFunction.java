/*
 * No-argument Kotlin callback that forwards to a stored one-argument function: kind 0 passes
 * Boolean.FALSE, any other kind passes null, and each call returns Unit.
 */
package com.lanretix.smartpass.ui.ai;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanCallbackFunction implements Function0 {
    // Selects the call site this instance stands for.
    public final int kind;
    public final Function1 enterImageChatState;

    public BooleanCallbackFunction(Function1 enterImageChatState, int kind) {
        this.kind = kind;
        this.enterImageChatState = enterImageChatState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.enterImageChatState.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // Every kind except 0, for example 1, lands here, so the function receives null
                // rather than a Boolean.
                this.enterImageChatState.invoke(null);
                return Unit.INSTANCE;
        }
    }
}
