/*
 * Hilt entry point installed in the fragment component; Hilt_MultipleCouponBarcodeFragment.inject
 * calls it once per fragment instance to fill the fragment's injected members.
 */
package com.lanretix.smartpass.ui.multiplecoupon;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MultipleCouponBarcodeFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MultipleCouponBarcodeFragment_GeneratedInjector
{
    void injectMultipleCouponBarcodeFragment(MultipleCouponBarcodeFragment arg0);
}
