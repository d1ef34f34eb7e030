/*
 * Wraps an action so each invoke passes it to ClickThrottle's singleton throttleClick, which
 * decides whether it runs; invoke returns Unit regardless.
 */
package com.lanretix.smartpass.ui.home.entertainment;

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrottledClickAction implements Function0 {
    public final Function0 action;

    public ThrottledClickAction(Function0 action) {
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ClickThrottle.INSTANCE.throttleClick(this.action);
        return Unit.INSTANCE;
    }
}
