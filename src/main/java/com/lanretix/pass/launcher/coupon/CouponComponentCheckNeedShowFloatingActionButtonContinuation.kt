/*
 * Keeps the state of a suspended CouponComponent.checkNeedShowFloatingActionButton call, holding a
 * saved component and a Long across the pause, and re-enters that method with itself when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CouponComponentCheckNeedShowFloatingActionButtonContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var savedComponent: CouponComponent? = null
    @JvmField var savedValue: Long? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit on label marks this entry as a resumption rather than a fresh call.
        this.label = this.label or Int.MIN_VALUE
        return component.checkNeedShowFloatingActionButton(null, this)
    }
}
