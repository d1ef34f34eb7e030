/*
 * Boolean callback that unboxes its argument, reads a Compose singleton and returns Unit, changing
 * no state.
 */
package com.lanretix.smartpass.ui.settings.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpBooleanVideoSettingAction implements Function1 {
    /**
     * A null argument throws NullPointerException when unboxed; any Boolean yields Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        ComposableSingletons$VideoAutoPlaySettingScreenKt$1 instance =
                ComposableSingletons$VideoAutoPlaySettingScreenKt$1.INSTANCE;
        return Unit.INSTANCE;
    }
}
