/*
 * Returns one of a second set of FirebaseAnalyticsEventComponent groups on each invoke. Selector 0
 * to 4 picks a static builder or accessor, which is called with the captured component, and any
 * other value returns getLocationSettings2's result.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import kotlin.jvm.functions.Function0;

public final class FirebaseEventCountSupplier implements Function0 {
    public final FirebaseAnalyticsEventComponent component;
    public final int selector;

    public FirebaseEventCountSupplier(FirebaseAnalyticsEventComponent component, int selector) {
        this.selector = selector;
        this.component = component;
    }

    @Override
    public final Object invoke() {
        // Slots 0, 3 and 4 use createSecondaryGroupForSlot builders, while 1, 2 and the default
        // use accessors ending in 2.
        switch (this.selector) {
            case 0:
                return FirebaseAnalyticsEventComponent.createSecondaryGroupForSlot0(this.component);
            case 1:
                return FirebaseAnalyticsEventComponent.getNotificationAgree2(this.component);
            case 2:
                return FirebaseAnalyticsEventComponent.getAuIdSettings2(this.component);
            case 3:
                return FirebaseAnalyticsEventComponent.createSecondaryGroupForSlot3(this.component);
            case 4:
                return FirebaseAnalyticsEventComponent.createSecondaryGroupForSlot4(this.component);
            default:
                return FirebaseAnalyticsEventComponent.getLocationSettings2(this.component);
        }
    }
}
