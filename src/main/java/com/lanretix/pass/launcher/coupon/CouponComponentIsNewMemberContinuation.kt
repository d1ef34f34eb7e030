/*
 * Holds the state of a suspended CouponComponent.isNewMember call, keeping two LocalDate values
 * across the pause, and re-enters isNewMember with itself when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import java.time.LocalDate
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CouponComponentIsNewMemberContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var firstDate: LocalDate? = null
    @JvmField var secondDate: LocalDate? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return component.isNewMember(this)
    }
}
