/*
 * Composable restart lambda that re-invokes one of two screen functions with saved arguments. The
 * constructor used fixes caseIndex: the view-model constructor selects CouponCountBadgeLayer, the
 * Integer one selects CouponOverlayMessage. invoke takes the Composer from its first argument and
 * unboxes and ignores the Integer second one.
 */
package com.lanretix.smartpass.ui.coupon;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CouponDetailArgumentLambda implements Function2 {
    /**
     * Holds the TabCouponDetailViewModel for case 0 and the Integer for case 1; invoke casts it to
     * match the case.
     */
    public final Object argument;
    public final int caseIndex;
    public final int changedFlags;
    public final int index;

    public CouponDetailArgumentLambda(TabCouponDetailViewModel tabCouponDetailViewModel, int i, int i2) {
        this.caseIndex = 0;
        this.argument = tabCouponDetailViewModel;
        this.index = i;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ProvidableCompositionLocal<Boolean> localBadgeVisible = CouponDetailScreenKt.LocalBadgeVisible;
        int i = this.caseIndex;
        Object obj3 = this.argument;
        int i2 = this.changedFlags;
        int i3 = this.index;
        switch (i) {
            case 0:
                // changedFlags | 1 sets bit 0 before updateChangedFlags recomputes the mask, so
                // for example saved flags 6 become 7 before conversion; the other branch does the
                // same.
                CouponDetailScreenKt.CouponCountBadgeLayer((TabCouponDetailViewModel) obj3, i3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                CouponDetailScreenKt.CouponOverlayMessage(i3, (Integer) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }

    public CouponDetailArgumentLambda(int i, Integer num, int i2) {
        this.caseIndex = 1;
        this.index = i;
        this.argument = num;
        this.changedFlags = i2;
    }
}
