package com.lanretix.smartpass.ui.settings.auid;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Calling invoke any number of times always returns Unit.INSTANCE and changes no state here.
 */
public final class AuIdSettingScreenAction implements Function0 {

    /** コンストラクタ */
    public AuIdSettingScreenAction() {
    }

    @Override
    public final Object invoke() {
        // Reading the singleton makes sure its class is initialized.
        ComposableSingletons$AuIdSettingScreenKt$1 singleton = ComposableSingletons$AuIdSettingScreenKt$1.INSTANCE;
        return Unit.INSTANCE;
    }
}
