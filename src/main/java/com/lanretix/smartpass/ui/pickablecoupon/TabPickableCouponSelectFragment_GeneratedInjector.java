/*
 * Hilt entry point installed in FragmentComponent, whose inject()
 * Hilt_TabPickableCouponSelectFragment.inject() calls once, after casting its component to this
 * interface, to fill the fragment's injected members.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabPickableCouponSelectFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabPickableCouponSelectFragment_GeneratedInjector {
  void inject(TabPickableCouponSelectFragment tabPickableCouponSelectFragment);
}
