/*
 * Holds the state of a suspended CouponComponent.updateSelectedPickableIds call that walks nested
 * data: two maps, an outer iterator with its current String key, an ObjectRef, an inner iterator
 * and two Long values. Keeping these lets both loops continue at the same position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class CouponComponentUpdateSelectedPickableIdsContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var savedComponent: CouponComponent? = null
    @JvmField var firstMap: Map<*, *>? = null
    @JvmField var secondMap: Map<*, *>? = null
    @JvmField var outerIterator: Iterator<*>? = null
    @JvmField var key: String? = null
    /**
     * Ref.ObjectRef is a mutable box, so a value reassigned inside the loop survives the pause.
     */
    @JvmField var ref: Ref.ObjectRef<*>? = null
    @JvmField var innerIterator: Iterator<*>? = null
    @JvmField var firstLong: Long = 0L
    @JvmField var secondLong: Long = 0L
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return component.updateSelectedPickableIds(this)
    }
}
