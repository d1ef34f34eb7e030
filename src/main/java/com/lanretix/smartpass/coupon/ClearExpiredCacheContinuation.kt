/*
 * Keeps the suspension state of CouponDetailCacheStore.clearExpiredCache. The label, the last
 * result, the store and the key iterator are stored in fields so they survive a suspension, and
 * each resumption re-enters clearExpiredCache with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lanretix.smartpass.coupon

import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * [CouponDetailCacheStore.clearExpiredCache] 用の [Continuation]
 *
 * @property owner 呼び出し元
 * @property state コルーチンのラベル
 * @property result 前回のコルーチン実行結果
 * @property cacheStore コルーチン再開時に復元される状態
 * @property iterator コルーチン再開時に復元される状態
 *
 */
internal class ClearExpiredCacheContinuation(
    private val owner: CouponDetailCacheStore,
    completion: Continuation<Unit>,
) : ContinuationImpl(completion as Continuation<Any?>) {

    var state: Int = 0
    var result: Any? = null
    var cacheStore: CouponDetailCacheStore? = null
    var iterator: Iterator<Preferences.Key<*>>? = null

    /**
     * Sets the sign bit of state but keeps its low bits as the label, then hands control back to
     * the owner with this continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return owner.clearExpiredCache(0, this)
    }

}
