/*
 * No-argument Kotlin function tagged with an index. invoke reads the push screen's
 * composable-singleton INSTANCE, which forces its class to initialize, and returns Unit.
 */
package com.lanretix.smartpass.ui.settings.push;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PushSettingNoOpAction implements Function0 {
    public final int index;

    public PushSettingNoOpAction(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Index 0 and every other index take identical branches, so the stored index never changes
        // the result.
        switch (this.index) {
            case 0:
                ComposableSingletons$PushSettingScreenKt$1 composableSingletons$PushSettingScreenKt$1 =
                        ComposableSingletons$PushSettingScreenKt$1.INSTANCE;

                return Unit.INSTANCE;
            default:
                ComposableSingletons$PushSettingScreenKt$1 composableSingletons$PushSettingScreenKt$12 =
                        ComposableSingletons$PushSettingScreenKt$1.INSTANCE;

                return Unit.INSTANCE;
        }
    }
}
