/*
 * Runs the weekly contents fetch for a CouponComponent as a suspend lambda and passes the
 * CheckVersionCallback through to each attempt, using the attempt's Boolean result as its success
 * flag.
 */
package com.lanretix.pass.launcher.coupon

import com.lanretix.pass.launcher.activity.CheckVersionCallback
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CouponComponentInitializeWeeklyContentsLambda(
    private val component: CouponComponent,
    private val callback: CheckVersionCallback,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Retries the fetch up to three more times, 300 ms apart, until it succeeds
        var retriesLeft = 3
        // suspendCoroutineUninterceptedOrReturn lets fetchWeeklyContents either return its Boolean
        // at once or suspend and resume this lambda later.
        var fetched = suspendCoroutineUninterceptedOrReturn<Boolean> { continuation ->
            CouponComponent.fetchWeeklyContents(component, callback, continuation)
        }
        // In the worst case this makes four attempts with 900 ms of total delay. A false result
        // from the last attempt is dropped.
        while (!fetched && retriesLeft > 0) {
            delay(300L)
            retriesLeft--
            fetched = suspendCoroutineUninterceptedOrReturn<Boolean> { continuation ->
                CouponComponent.fetchWeeklyContents(component, callback, continuation)
            }
        }
    }
}
