/*
 * Fills a FirebaseAnalyticsEventParams for a frame's analytics event. Both modes set the screen
 * name through ModeDispatcher with "ホーム", category "エンタメ" and the frame order as a string, then
 * differ in action and label. Mode 0 uses suffix "_ct" and label "もっとみる" and also sets the frame
 * name. Any other mode uses suffix "_履歴" and label "履歴" and leaves the frame name unset.
 */
package com.lanretix.smartpass.ui.home.entertainment;

import com.lanretix.android.lola.client.oidc.ModeDispatcher;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FrameAnalyticsParamsSetter implements Function1 {
    public final int mode;
    public final String headerTitle;
    public final int frameOrder;

    public FrameAnalyticsParamsSetter(String headerTitle, int frameOrder, int mode) {
        this.mode = mode;
        this.headerTitle = headerTitle;
        this.frameOrder = frameOrder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object params) {
        switch (this.mode) {
            case 0:
                // The argument must be a FirebaseAnalyticsEventParams; any other type throws
                // ClassCastException here.
                FirebaseAnalyticsEventParams firebaseAnalyticsEventParams = (FirebaseAnalyticsEventParams) params;
                ModeDispatcher.setScreenNameParam(this.headerTitle, "$headerTitle", "$this$send", "ホーム", firebaseAnalyticsEventParams);
                firebaseAnalyticsEventParams.setEventCategory("エンタメ");
                // With headerTitle "Music" and frameOrder 3, the action becomes "Music_ct" and the
                // frame order "3".
                firebaseAnalyticsEventParams.setEventAction(this.headerTitle + "_ct");
                firebaseAnalyticsEventParams.setEventLabel("もっとみる");
                firebaseAnalyticsEventParams.setFrameName(this.headerTitle);
                firebaseAnalyticsEventParams.setFrameOrder(String.valueOf(this.frameOrder));
                return Unit.INSTANCE;
            default:
                FirebaseAnalyticsEventParams firebaseAnalyticsEventParams2 = (FirebaseAnalyticsEventParams) params;
                ModeDispatcher.setScreenNameParam(this.headerTitle, "$headerTitle", "$this$send", "ホーム", firebaseAnalyticsEventParams2);
                firebaseAnalyticsEventParams2.setEventCategory("エンタメ");
                firebaseAnalyticsEventParams2.setEventAction(this.headerTitle + "_履歴");
                firebaseAnalyticsEventParams2.setEventLabel("履歴");
                firebaseAnalyticsEventParams2.setFrameOrder(String.valueOf(this.frameOrder));
                return Unit.INSTANCE;
        }
    }
}
