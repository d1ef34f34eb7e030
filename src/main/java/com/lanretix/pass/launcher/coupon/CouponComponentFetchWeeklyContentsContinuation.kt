/*
 * Holds the state of a suspended CouponComponent.fetchWeeklyContents call: a function value, a
 * Mutex, the WeeklyLawsonEntity list and current entity, an ArrayList and a Long. When resumed, it
 * re-enters the companion's fetchWeeklyContents with itself and a null second argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class CouponComponentFetchWeeklyContentsContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var savedComponent: CouponComponent? = null
    @JvmField var function: Function1<*, *>? = null
    @JvmField var mutex: Mutex? = null
    @JvmField var entities: List<*>? = null
    @JvmField var entity: WeeklyLawsonEntity? = null
    @JvmField var collected: ArrayList<*>? = null
    @JvmField var savedLong: Long = 0L
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return CouponComponent.fetchWeeklyContents(component, null, this)
    }
}
