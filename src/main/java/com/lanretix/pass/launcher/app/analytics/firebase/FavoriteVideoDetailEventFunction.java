/*
 * Delays one of two param-filling calls on FirebaseAnalyticsEventComponent,
 * Favorite.buttonTapParams or VideoDetail.onButtonTapWithContentsBody, until invoke receives the
 * FirebaseAnalyticsEventParams object. Both calls get the same five captured strings in the same
 * order, followed by the params.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import kotlin.jvm.functions.Function1;

public final class FavoriteVideoDetailEventFunction implements Function1 {
    public final String $buttonLabel;
    public final String $buttonName;
    public final String $couponCategory;
    public final String $popupName;
    public final String $screenName;
    public final int selector;

    /**
     * The arguments are the selector, then button name, button label, popup name, coupon category
     * and screen name, in that order.
     */
    public FavoriteVideoDetailEventFunction(int i, String str, String str2, String str3, String str4, String str5) {
        this.selector = i;
        this.$buttonName = str;
        this.$buttonLabel = str2;
        this.$popupName = str3;
        this.$couponCategory = str4;
        this.$screenName = str5;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 picks the Favorite call, and any other value picks the VideoDetail one.
        switch (this.selector) {
            case 0:
                FirebaseAnalyticsEventParams it = (FirebaseAnalyticsEventParams) obj;
                return FirebaseAnalyticsEventComponent.Favorite.buttonTapParams(this.$buttonName, this.$buttonLabel, this.$popupName, this.$couponCategory, this.$screenName, it);
            default:
                FirebaseAnalyticsEventParams it2 = (FirebaseAnalyticsEventParams) obj;
                return FirebaseAnalyticsEventComponent.VideoDetail.onButtonTapWithContentsBody(this.$buttonName, this.$buttonLabel, this.$popupName, this.$couponCategory, this.$screenName, it2);
        }
    }
}
