/*
 * No-argument Kotlin function that reads the music screen's composable-singleton INSTANCE, which
 * forces that class to initialize, and returns Unit without doing anything else.
 */
package com.lanretix.smartpass.ui.settings.music;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MusicAutoPlaySettingNoOpAction implements Function0 {

    public MusicAutoPlaySettingNoOpAction() {
    }

    @Override
    public final Object invoke() {
        ComposableSingletons$MusicAutoPlaySettingScreenKt$1 composableSingletons$MusicAutoPlaySettingScreenKt$1 = ComposableSingletons$MusicAutoPlaySettingScreenKt$1.INSTANCE;
        return Unit.INSTANCE;
    }
}
