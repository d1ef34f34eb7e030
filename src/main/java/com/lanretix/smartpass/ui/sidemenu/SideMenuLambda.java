package com.lanretix.smartpass.ui.sidemenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SideMenuLambda implements Function0 {
    public final int selector;

    public SideMenuLambda(int selector) {
        this.selector = selector;
    }

    // Picks the lambda body by the id passed to the constructor.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 1 returns the section label string; selector 0 and every other value return
        // Unit.
        switch (this.selector) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return "SideMenuSection";
            default:
                return Unit.INSTANCE;
        }
    }
}
