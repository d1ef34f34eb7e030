/*
 * Kotlin no-argument function whose invoke reads the ComposableSingletons$AuIdSwitchScreenKt$1
 * instance and returns Unit, whatever kind it was built with.
 */
package com.lanretix.smartpass.ui.settings.auid.logout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AuIdSwitchScreenAction implements Function0 {
    /**
     * Picks a branch in invoke; since 0, 1 and every other value do the same thing, any int is
     * accepted.
     */
    public final int kind;

    /** コンストラクタ */
    public AuIdSwitchScreenAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Every kind only reads the singleton, which makes sure its class is initialized.
        switch (this.kind) {
            case 0:
                {
                    ComposableSingletons$AuIdSwitchScreenKt$1 singleton = ComposableSingletons$AuIdSwitchScreenKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ComposableSingletons$AuIdSwitchScreenKt$1 singleton = ComposableSingletons$AuIdSwitchScreenKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
            // Any value other than 0 or 1, such as -1 or 5, lands here, with the same result as
            // the other branches.
            default:
                {
                    ComposableSingletons$AuIdSwitchScreenKt$1 singleton = ComposableSingletons$AuIdSwitchScreenKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
        }
    }
}
