/*
 * Holds the state of a suspended CouponComponent.fetchPayContents call: a Mutex, the contents list
 * and its iterator, and the Contents item in progress. Keeping these lets the walk over the list
 * continue at the same item. On resumption the object goes back through the companion's
 * fetchPayContents together with the component.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.coupon

import com.lanretix.smartpass.core.model.Contents
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class CouponComponentFetchPayContentsContinuation(
    @JvmField val component: CouponComponent,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var savedComponent: CouponComponent? = null
    @JvmField var mutex: Mutex? = null
    @JvmField var contentsList: List<*>? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var contents: Contents? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return CouponComponent.fetchPayContents(component, this)
    }
}
