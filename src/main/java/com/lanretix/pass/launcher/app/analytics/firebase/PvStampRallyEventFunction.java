/*
 * Delays one of two calls on FirebaseAnalyticsEventComponent, Pv.sendScreenView or
 * StampRally.onStampRallyImpBody, until invoke receives the params object. Both calls get the
 * captured component and name first.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import kotlin.jvm.functions.Function1;

public final class PvStampRallyEventFunction implements Function1 {
    public final FirebaseAnalyticsEventComponent component;
    public final String $name;
    public final int selector;

    public PvStampRallyEventFunction(FirebaseAnalyticsEventComponent component, String name,
                                     int selector) {
        this.selector = selector;
        this.component = component;
        this.$name = name;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 picks Pv.sendScreenView and every other value picks
        // StampRally.onStampRallyImpBody, and invoke returns that call's result.
        switch (this.selector) {
            case 0:
                FirebaseAnalyticsEventParams it = (FirebaseAnalyticsEventParams) obj;
                return FirebaseAnalyticsEventComponent.Pv.sendScreenView(this.component, this.$name, it);
            default:
                FirebaseAnalyticsEventParams it2 = (FirebaseAnalyticsEventParams) obj;
                return FirebaseAnalyticsEventComponent.StampRally.onStampRallyImpBody(this.component, this.$name, it2);
        }
    }
}
