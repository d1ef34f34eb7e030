/*
 * Kotlin Function0 that reads the static instance of a Compose singletons class, which loads that
 * class on first call, then returns Unit.
 */
package com.lanretix.smartpass.ui.home.pppd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PontaPassPremiumDealPanelLambda implements Function0 {
    @Override
    public final Object invoke() {
        ComposableSingletons$PontaPassPremiumDealPanelItemKt$1 instance = ComposableSingletons$PontaPassPremiumDealPanelItemKt$1.instance;
        return Unit.INSTANCE;
    }
}
