/*
 * Applies one String value to a captured FirebaseAnalyticsEventParams object through one of
 * fifteen static helpers chosen by selector. Values 0 to 9 go to Pv's applyParamValueForSlot
 * helpers, 10 to 13 go to StampRally's, and any other value goes to StampRally's default helper.
 * Every value applied through one instance reaches the same params object, and the function
 * returns whatever the helper returns.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import kotlin.jvm.functions.Function1;

public final class PvParamValueFunction implements Function1 {
    /**
     * Held by reference and passed to every helper as its first argument.
     */
    public final FirebaseAnalyticsEventParams $this_send;
    public final int selector;

    public PvParamValueFunction(FirebaseAnalyticsEventParams firebaseAnalyticsEventParams, int i) {
        this.selector = i;
        this.$this_send = firebaseAnalyticsEventParams;
    }

    @Override
    public final Object invoke(Object obj) {
        // The slots are grouped by owner, so moving the point where the Pv range ends at 9, or
        // where the StampRally range starts at 10, changes which helper an existing selector
        // reaches. For example, selector 10 reaches StampRally.applyParamValueForSlot10, not a Pv
        // helper.
        switch (this.selector) {
            case 0:
                // Each branch casts the argument to String: a non-String throws
                // ClassCastException, while null reaches the helper as null.
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot0(this.$this_send, (String) obj);
            case 1:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot1(this.$this_send, (String) obj);
            case 2:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot2(this.$this_send, (String) obj);
            case 3:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot3(this.$this_send, (String) obj);
            case 4:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot4(this.$this_send, (String) obj);
            case 5:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot5(this.$this_send, (String) obj);
            case 6:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot6(this.$this_send, (String) obj);
            case 7:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot7(this.$this_send, (String) obj);
            case 8:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot8(this.$this_send, (String) obj);
            case 9:
                return FirebaseAnalyticsEventComponent.Pv.applyParamValueForSlot9(this.$this_send, (String) obj);
            case 10:
                return FirebaseAnalyticsEventComponent.StampRally.applyParamValueForSlot10(this.$this_send, (String) obj);
            case 11:
                return FirebaseAnalyticsEventComponent.StampRally.applyParamValueForSlot11(this.$this_send, (String) obj);
            case 12:
                return FirebaseAnalyticsEventComponent.StampRally.applyParamValueForSlot12(this.$this_send, (String) obj);
            case 13:
                return FirebaseAnalyticsEventComponent.StampRally.applyParamValueForSlot13(this.$this_send, (String) obj);
            default:
                return FirebaseAnalyticsEventComponent.StampRally.applyParamValueForDefaultSlot(this.$this_send, (String) obj);
        }
    }
}
