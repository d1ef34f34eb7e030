/*
 * Adapts six static PrincipalManager handlers to Kotlin's one-argument Function1, so a manager
 * plus a numeric selector can stand in for a String callback. invoke casts its argument to String
 * and passes it, with the stored manager, to the handler chosen by dispatchIndex.
 */
package com.lanretix.pass.launcher.x.app.principal;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PrincipalManagerCallback implements Function1 {
    public final /* synthetic */ int dispatchIndex;
    public final /* synthetic */ PrincipalManager manager;

    public /* synthetic */ PrincipalManagerCallback(PrincipalManager principalManager, int i) {
        this.dispatchIndex = i;
        this.manager = principalManager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.dispatchIndex) {
            case 0:
                return PrincipalManager.onStatePpassSignupRoute(this.manager, (String) obj);
            case 1:
                return PrincipalManager.onPpassSignupRoute(this.manager, (String) obj);
            case 2:
                return PrincipalManager.onLawsonStoreCode(this.manager, (String) obj);
            case 3:
                return PrincipalManager.onFreeTrialStartDate(this.manager, (String) obj);
            case 4:
                return PrincipalManager.onFreeTrialEndDate(this.manager, (String) obj);
            // Any index outside 0 to 4, negative ones included, reaches the cancel-date handler.
            default:
                return PrincipalManager.onPpassCancelDate(this.manager, (String) obj);
        }
    }
}
