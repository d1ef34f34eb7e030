/*
 * Parameterless callback that reads a Compose singleton and returns Unit on every call, changing
 * no state.
 */
package com.lanretix.smartpass.ui.settings.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpVideoSettingAction implements Function0 {
    @Override
    public final Object invoke() {
        ComposableSingletons$VideoAutoPlaySettingScreenKt$1 instance =
                ComposableSingletons$VideoAutoPlaySettingScreenKt$1.INSTANCE;
        return Unit.INSTANCE;
    }
}
