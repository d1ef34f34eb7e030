/*
 * Carries a suspended CouponComponent.extractCouponId call across a pause, storing only the
 * component and the incoming result, and re-enters extractCouponId with itself when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import java.time.ZoneId
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CouponComponentExtractCouponIdContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var savedComponent: CouponComponent? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw result, either a value or a failure wrapper, for the resumed method to
        // read.
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        val zoneId: ZoneId = CouponComponent.tokyoZone
        return component.extractCouponId(null, this)
    }
}
