/*
 * Returns one of FirebaseAnalyticsEventComponent's event groups on demand: each invoke calls the
 * static accessor or group builder that matches selector and returns its result. The component is
 * captured at construction and passed to that call. The supplier keeps no result itself, so
 * whether repeated invokes share one group depends on the called method.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import kotlin.jvm.functions.Function0;

public final class FirebaseEventComponentSupplier implements Function0 {
    /**
     * The component the group is taken from, passed as the only argument in every branch.
     */
    public final FirebaseAnalyticsEventComponent component;
    /**
     * Fixed at construction. Values 0 to 28 each name one group, and any other value selects
     * createGroupForDefaultSlot.
     */
    public final int selector;

    public FirebaseEventComponentSupplier(FirebaseAnalyticsEventComponent component, int selector) {
        this.selector = selector;
        this.component = component;
    }

    @Override
    public final Object invoke() {
        // The numbering is a contract with whoever builds this supplier. Moving or renumbering a
        // case makes an existing selector return a different group, with no compile-time error,
        // because the return type is Object.
        switch (this.selector) {
            case 0:
                return FirebaseAnalyticsEventComponent.getPv2(this.component);
            case 1:
                return FirebaseAnalyticsEventComponent.getUpdateDialogs2(this.component);
            case 2:
                return FirebaseAnalyticsEventComponent.getLaunch2(this.component);
            case 3:
                return FirebaseAnalyticsEventComponent.getFavorite2(this.component);
            case 4:
                // Slots 4, 5, 8, 9, 10, 14, 18 and 24 call createGroupForSlot builders rather than
                // the accessors ending in 2, and both kinds take just the component.
                return FirebaseAnalyticsEventComponent.createGroupForSlot4(this.component);
            case 5:
                return FirebaseAnalyticsEventComponent.createGroupForSlot5(this.component);
            case 6:
                return FirebaseAnalyticsEventComponent.getFavoriteVideoList2(this.component);
            case 7:
                return FirebaseAnalyticsEventComponent.getVideoDetail2(this.component);
            case 8:
                return FirebaseAnalyticsEventComponent.createGroupForSlot8(this.component);
            case 9:
                return FirebaseAnalyticsEventComponent.createGroupForSlot9(this.component);
            case 10:
                return FirebaseAnalyticsEventComponent.createGroupForSlot10(this.component);
            case 11:
                return FirebaseAnalyticsEventComponent.getCampaignFloatingButton2(this.component);
            case 12:
                return FirebaseAnalyticsEventComponent.getStampRally2(this.component);
            case 13:
                return FirebaseAnalyticsEventComponent.getServiceList2(this.component);
            case 14:
                return FirebaseAnalyticsEventComponent.createGroupForSlot14(this.component);
            case 15:
                return FirebaseAnalyticsEventComponent.getRepairSupportDevicePreEntry2(this.component);
            case 16:
                return FirebaseAnalyticsEventComponent.getRepairSupportEntry2(this.component);
            case 17:
                return FirebaseAnalyticsEventComponent.getPushPermission2(this.component);
            case 18:
                return FirebaseAnalyticsEventComponent.createGroupForSlot18(this.component);
            case 19:
                return FirebaseAnalyticsEventComponent.getWebEvent2(this.component);
            case 20:
                return FirebaseAnalyticsEventComponent.getPPassLogin2(this.component);
            case 21:
                return FirebaseAnalyticsEventComponent.getAnyAction2(this.component);
            case 22:
                return FirebaseAnalyticsEventComponent.getAppealFloatingButton2(this.component);
            case 23:
                return FirebaseAnalyticsEventComponent.getHeader2(this.component);
            case 24:
                return FirebaseAnalyticsEventComponent.createGroupForSlot24(this.component);
            case 25:
                return FirebaseAnalyticsEventComponent.getFooter2(this.component);
            case 26:
                return FirebaseAnalyticsEventComponent.getSideMenu2(this.component);
            case 27:
                return FirebaseAnalyticsEventComponent.getDaily2(this.component);
            case 28:
                return FirebaseAnalyticsEventComponent.getEntertainment2(this.component);
            // Reached by 29 and above and by any negative value.
            default:
                return FirebaseAnalyticsEventComponent.createGroupForDefaultSlot(this.component);
        }
    }
}
