/*
 * Wraps a no-argument Kotlin function whose behaviour is chosen by an integer fixed at
 * construction. When invoked, it reads the static d field of one of five singleton classes, picked
 * by the variant, and then returns Unit.INSTANCE, so callers get no useful value back. Reading a
 * static field makes the JVM initialize that class if it has not been initialized yet, so invoking
 * this callback can trigger that one-time setup.
 */
package com.lanretix.pass.launcher.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ComposableDialogCallback implements Function0 {
    /**
     * Selects the switch branch; it is final, so one instance always takes the same branch on
     * every invoke.
     */
    public final int variant;

    public ComposableDialogCallback(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants map in runs of three: 0–2 go to the $1 class, 3–5 to $2, 6–8 to $3, 9–11 to $4,
        // and 12, 13 and everything else to $5. For example, a variant of 7 falls in the 6–8 run
        // and reads the $3 field.
        switch (this.variant) {
            case 0: {
                // The local copy is never used; only the static field read matters, since it
                // forces class initialization.
                ComposableSingletons$AuPayDialogKt$1 singleton = ComposableSingletons$AuPayDialogKt$1.d;
                return Unit.INSTANCE;
            }
            case 1: {
                ComposableSingletons$AuPayDialogKt$1 singleton = ComposableSingletons$AuPayDialogKt$1.d;
                return Unit.INSTANCE;
            }
            case 2: {
                ComposableSingletons$AuPayDialogKt$1 singleton = ComposableSingletons$AuPayDialogKt$1.d;
                return Unit.INSTANCE;
            }
            case 3: {
                ComposableSingletons$AuPayDialogKt$2 singleton = ComposableSingletons$AuPayDialogKt$2.d;
                return Unit.INSTANCE;
            }
            case 4: {
                ComposableSingletons$AuPayDialogKt$2 singleton = ComposableSingletons$AuPayDialogKt$2.d;
                return Unit.INSTANCE;
            }
            case 5: {
                ComposableSingletons$AuPayDialogKt$2 singleton = ComposableSingletons$AuPayDialogKt$2.d;
                return Unit.INSTANCE;
            }
            case 6: {
                ComposableSingletons$AuPayDialogKt$3 singleton = ComposableSingletons$AuPayDialogKt$3.d;
                return Unit.INSTANCE;
            }
            case 7: {
                ComposableSingletons$AuPayDialogKt$3 singleton = ComposableSingletons$AuPayDialogKt$3.d;
                return Unit.INSTANCE;
            }
            case 8: {
                ComposableSingletons$AuPayDialogKt$3 singleton = ComposableSingletons$AuPayDialogKt$3.d;
                return Unit.INSTANCE;
            }
            case 9: {
                ComposableSingletons$AuPayDialogKt$4 singleton = ComposableSingletons$AuPayDialogKt$4.d;
                return Unit.INSTANCE;
            }
            case 10: {
                ComposableSingletons$AuPayDialogKt$4 singleton = ComposableSingletons$AuPayDialogKt$4.d;
                return Unit.INSTANCE;
            }
            case 11: {
                ComposableSingletons$AuPayDialogKt$4 singleton = ComposableSingletons$AuPayDialogKt$4.d;
                return Unit.INSTANCE;
            }
            case 12: {
                ComposableSingletons$AuPayDialogKt$5 singleton = ComposableSingletons$AuPayDialogKt$5.d;
                return Unit.INSTANCE;
            }
            case 13: {
                ComposableSingletons$AuPayDialogKt$5 singleton = ComposableSingletons$AuPayDialogKt$5.d;
                return Unit.INSTANCE;
            }
            // Catches 14 and above as well as any negative variant, so every int reaches some
            // branch and nothing throws here.
            default: {
                ComposableSingletons$AuPayDialogKt$5 singleton = ComposableSingletons$AuPayDialogKt$5.d;
                return Unit.INSTANCE;
            }
        }
    }
}
