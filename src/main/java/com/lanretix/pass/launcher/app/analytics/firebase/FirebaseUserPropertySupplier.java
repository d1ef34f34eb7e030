/*
 * Resolves a FirebaseAnalyticsUserProperty against the captured Context through
 * FirebaseAnalyticsUserPropertyComponent, with selector choosing the resolver. Selectors 0 and 1
 * have their own resolver, and any other value uses the default one.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class FirebaseUserPropertySupplier implements Function1 {
    public final Context $context;
    public final int selector;

    public FirebaseUserPropertySupplier(Context context, int i) {
        this.selector = i;
        this.$context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch casts the argument to FirebaseAnalyticsUserProperty, so any other type
        // throws ClassCastException, while null passes the cast.
        switch (this.selector) {
            case 0:
                return FirebaseAnalyticsUserPropertyComponent.resolveUserPropertySlot0(this.$context, (FirebaseAnalyticsUserProperty) obj);
            case 1:
                return FirebaseAnalyticsUserPropertyComponent.resolveUserPropertySlot1(this.$context, (FirebaseAnalyticsUserProperty) obj);
            default:
                return FirebaseAnalyticsUserPropertyComponent.resolveUserPropertyDefaultSlot(this.$context, (FirebaseAnalyticsUserProperty) obj);
        }
    }
}
