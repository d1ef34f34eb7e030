/*
 * Resumes a coroutine waiting on a LOLa sign-in, through LOLa's OidcCallback. Success resumes with
 * the data-less Success. Failure maps the code through LolaWrapper and resumes with Error, or with
 * an exception when the code has no HandlingType.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri
import com.lanretix.android.lola.auIdLoginLOLa
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RequestAuthenticationCallback(
    val continuation: CancellableContinuation<LolaAuthenticationResult>,
    val wrapper: LolaWrapper
) : auIdLoginLOLa.OidcCallback {

    /**
     * The uri that LOLa passes in is not used; the caller learns only that sign-in succeeded.
     */
    override fun onSuccess(uri: Uri) {
        // lola でログイン成功した後にこのコールバックがコールされる
        continuation.resume(LolaAuthenticationResult.Success)
    }

    override fun onFailure(result: auIdLoginLOLa.Result) {
        val handlingType = LolaWrapper.mapErrorToHandlingType(wrapper, result)
        // Resumes with IllegalStateException for code 0 or an unmapped code.
        if (handlingType == null) {
            continuation.resumeWithException(IllegalStateException("Required value was null."))
            return
        }
        // For example, code 56 resumes with Error(56, message, Authentication).
        continuation.resume(LolaAuthenticationResult.Error(result.code, result.message, handlingType))
    }
}
