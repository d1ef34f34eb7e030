/*
 * A one-argument function that unboxes its Integer argument, reads
 * CouponBarcodeListKt.MaxContentWidth, and returns Unit without using either value.
 */
package com.lanretix.smartpass.ui.coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CouponBarcodeSizeLambda implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((Integer) obj).intValue();
        float maxContentWidth = CouponBarcodeListKt.MaxContentWidth;
        return Unit.INSTANCE;
    }
}
