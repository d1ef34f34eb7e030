/*
 * Holds the state of a suspended CouponComponent.count call: the collection being walked, its
 * iterator, the current element and CouponDetail, and a flag and a Long, so the loop can continue
 * at the same element after resuming.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import com.lanretix.smartpass.core.model.CouponDetail
import java.time.ZoneId
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CouponComponentCountContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var savedComponent: CouponComponent? = null
    @JvmField var collection: Collection<*>? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var element: Any? = null
    @JvmField var couponDetail: CouponDetail? = null
    @JvmField var savedFlag: Boolean = false
    @JvmField var savedLong: Long = 0L
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        val zoneId: ZoneId = CouponComponent.tokyoZone
        // The first argument is null here, so any value count needs after the pause has to be kept
        // in the fields above.
        return component.count(null, this, false)
    }
}
