/*
 * Click handler for choosing among multiple coupons, with caseIndex picking the step: case 0
 * passes a copy with index 1 to ClickThrottle, and any other index logs a Tap event and queues
 * OpenMultipleCouponSelection on the view model's event list. couponIndex is captured at
 * construction and reported as the content order. A null view model makes the logging step do
 * nothing.
 */
package com.lanretix.smartpass.ui.coupon;

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams;
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class CouponDetailSelectionLambda implements Function0 {
    public final int caseIndex;
    /**
     * Copied unchanged into the throttled instance so the logged order matches the tapped item.
     */
    public final int couponIndex;
    public final TabCouponDetailViewModel viewModel;

    public CouponDetailSelectionLambda(TabCouponDetailViewModel viewModel, int couponIndex, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
        this.couponIndex = couponIndex;
    }

    @Override
    public final Object invoke() {
        int i = this.couponIndex;
        TabCouponDetailViewModel tabCouponDetailViewModel = this.viewModel;
        switch (this.caseIndex) {
            case 0:
                ClickThrottle.INSTANCE.throttleClick(new CouponDetailSelectionLambda(tabCouponDetailViewModel, i, 1));
                return Unit.INSTANCE;
            default:
                if (tabCouponDetailViewModel != null) {
                    final TabCouponDetailViewModel.ScreenType screenType = tabCouponDetailViewModel.getScreenType().getValue();
                    tabCouponDetailViewModel.getAnalyticsComponent().getFirebaseEvent().send(FirebaseAnalyticsCustomEvent.Tap, (Function1<FirebaseAnalyticsEventParams, Unit>) params -> {
                        params.setScreenName(screenType.logScreenName(tabCouponDetailViewModel.getCouponId()));
                        params.setEventCategory(screenType.logEventCategory());
                        // The order is logged as decimal text; for example index 2 is sent as "2".
                        params.setContentOrder(String.valueOf(i));
                        return Unit.INSTANCE;
                    });
                    // Events are appended by building a new list with plus and storing it with
                    // compareAndSet; if another writer changed the list after getValue, the set
                    // fails and the loop retries with the newer list, so neither event is dropped.
                    MutableStateFlow mutableStateFlow = tabCouponDetailViewModel.getMutableUiEvents();
                    Object events;
                    // Append the event, retrying until the compare-and-set succeeds
                    while (!mutableStateFlow.compareAndSet(events = mutableStateFlow.getValue(), CollectionsKt.plus((Collection) (List) events, TabCouponDetailViewModel.UiEvent.OpenMultipleCouponSelection.INSTANCE))) {
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
