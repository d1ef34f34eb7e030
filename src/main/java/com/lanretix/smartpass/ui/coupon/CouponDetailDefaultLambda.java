/*
 * Zero-argument callback whose result depends on caseIndex. Indexes 0 to 4 return Unit, with index
 * 0 first reading the error-screen ComposableSingletons instance. Every other index reads
 * CouponDetailScreenKt.LocalBadgeVisible and returns Boolean.FALSE.
 */
package com.lanretix.smartpass.ui.coupon;

import androidx.compose.runtime.ProvidableCompositionLocal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CouponDetailDefaultLambda implements Function0 {
    public final int caseIndex;

    public CouponDetailDefaultLambda(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ComposableSingletons$CouponDetailErrorScreenKt$3 errorScreenLambda = ComposableSingletons$CouponDetailErrorScreenKt$3.INSTANCE;
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            // Only an index outside 0 to 4, such as 5, yields a Boolean; every lower index yields
            // Unit.
            default:
                ProvidableCompositionLocal<Boolean> localBadgeVisible = CouponDetailScreenKt.LocalBadgeVisible;
                return Boolean.FALSE;
        }
    }
}
