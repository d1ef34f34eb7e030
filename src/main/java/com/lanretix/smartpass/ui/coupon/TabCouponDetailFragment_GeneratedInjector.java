package com.lanretix.smartpass.ui.coupon;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into TabCouponDetailFragment.
 */
@OriginatingElement
@InstallIn
@GeneratedEntryPoint
public interface TabCouponDetailFragment_GeneratedInjector {
    void injectFragment(TabCouponDetailFragment tabCouponDetailFragment);
}
