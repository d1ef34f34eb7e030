/*
 * Wraps one of two calls on FirebaseAnalyticsEventComponent as a Kotlin Function1, so the call can
 * run later, once a FirebaseAnalyticsEventParams object is handed to invoke. The component and
 * three strings are captured at construction and passed on unchanged, and selector picks which
 * call runs.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import kotlin.jvm.functions.Function1;

public final class DailyPvEventFunction implements Function1 {
    public final String $param1;
    public final String $param2;
    public final String $param3;
    public final FirebaseAnalyticsEventComponent component;
    public final int selector;

    public DailyPvEventFunction(FirebaseAnalyticsEventComponent component, String param1, String param2, String param3,
                                int selector) {
        this.selector = selector;
        this.component = component;
        this.$param1 = param1;
        this.$param2 = param2;
        this.$param3 = param3;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 runs Daily.sendDaily, and every other value, negative ones included, runs
        // Pv.sendScreenViewMusicPlayer. The argument must be a FirebaseAnalyticsEventParams, or
        // the cast throws ClassCastException.
        switch (this.selector) {
            case 0:
                FirebaseAnalyticsEventParams it = (FirebaseAnalyticsEventParams) obj;
                return FirebaseAnalyticsEventComponent.Daily.sendDaily(this.component, this.$param1, this.$param2, this.$param3, it);
            default:
                FirebaseAnalyticsEventParams it2 = (FirebaseAnalyticsEventParams) obj;
                return FirebaseAnalyticsEventComponent.Pv.sendScreenViewMusicPlayer(this.component, this.$param1, this.$param2, this.$param3, it2);
        }
    }
}
