/*
 * Bridges SELa's Result2Callback to a suspended coroutine: success resumes it with the Result2
 * typed as Any, and failure resumes it with a SELaResultException tagged Api3.
 */
package com.lanretix.pass.launcher.pay

import com.lanretix.android.sela.secure.SELa
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * API3のコールバック
 *
 */
class Api3ResultCallback(private val continuation: CancellableContinuation<Any>) :
    SELa.Result2Callback {

    override fun onSuccess(responseData: SELa.Result2) {
        continuation.resume(responseData)
    }

    override fun onFailure(errorCode: Int) {
        continuation.resumeWithException(SELaManager.SELaResultException(errorCode, SELaManager.ApiType.Api3))
    }
}
