/*
 * One-argument Kotlin function for a toggle callback. It unboxes the argument and ignores its
 * value, reads the composable-singleton INSTANCE and returns Unit; an argument that is not a
 * Boolean throws ClassCastException.
 */
package com.lanretix.smartpass.ui.settings.music;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MusicAutoPlaySettingToggleNoOpListener implements Function1 {

    public MusicAutoPlaySettingToggleNoOpListener() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        ComposableSingletons$MusicAutoPlaySettingScreenKt$1 composableSingletons$MusicAutoPlaySettingScreenKt$1 = ComposableSingletons$MusicAutoPlaySettingScreenKt$1.INSTANCE;
        return Unit.INSTANCE;
    }
}
