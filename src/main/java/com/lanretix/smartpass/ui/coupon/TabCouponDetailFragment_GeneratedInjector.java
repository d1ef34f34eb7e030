/*
 * Hilt entry point installed in FragmentComponent; Hilt_TabCouponDetailFragment.inject casts its
 * generated component to this interface.
 */
package com.lanretix.smartpass.ui.coupon;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabCouponDetailFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface TabCouponDetailFragment_GeneratedInjector {
    /**
     * Runs field injection on the given fragment; the caller's injected8 flag limits it to one
     * call.
     */
    void injectFragment(TabCouponDetailFragment tabCouponDetailFragment);
}
