/*
 * Composable restart lambda that re-runs PontaBoostBanner with the saved view model, boost state
 * and changed flags. Whatever caseIndex holds, both branches make the same call, passing
 * changedFlags | 1 through updateChangedFlags so the restarted call gets a recomputed flag mask.
 * The Composer comes in as the first argument; the second, an Integer, is unboxed and ignored.
 */
package com.lanretix.smartpass.ui.coupon;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lanretix.smartpass.ui.home.ponta.PontaState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CouponDetailContentLambda implements Function2 {
    public final int caseIndex;
    public final int changedFlags;
    public final PontaState.Boost boost;
    public final TabCouponDetailViewModel viewModel;

    /**
     * Argument order differs from field order: the third argument is the changed-flags mask and
     * the fourth is caseIndex.
     */
    public CouponDetailContentLambda(TabCouponDetailViewModel tabCouponDetailViewModel, PontaState.Boost boost, int i, int i2) {
        this.caseIndex = i2;
        this.viewModel = tabCouponDetailViewModel;
        this.boost = boost;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ProvidableCompositionLocal<Boolean> localBadgeVisible = CouponDetailScreenKt.LocalBadgeVisible;
        PontaState.Boost boost = this.boost;
        TabCouponDetailViewModel tabCouponDetailViewModel = this.viewModel;
        int i = this.caseIndex;
        int i2 = this.changedFlags;
        switch (i) {
            case 0:
                CouponDetailScreenKt.PontaBoostBanner(tabCouponDetailViewModel, boost, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                CouponDetailScreenKt.PontaBoostBanner(tabCouponDetailViewModel, boost, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
