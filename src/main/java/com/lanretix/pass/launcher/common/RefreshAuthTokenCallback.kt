/*
 * Resumes a coroutine suspended on a token refresh, using LOLa's AuthTokenCallback. On success,
 * the tokens are checked and packed into LolaTokenData and returned as Success. On failure, the
 * code goes through LolaWrapper's mapping and the coroutine gets Error, or an exception when no
 * HandlingType applies. The continuation accepts only one resume.
 */
package com.lanretix.pass.launcher.common

import com.lanretix.android.lola.auIdLoginLOLa
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RefreshAuthTokenCallback(
    val continuation: CancellableContinuation<LolaTokenResult>,
    val wrapper: LolaWrapper
) : auIdLoginLOLa.AuthTokenCallback {

    override fun onSuccess(
        accessToken: String,
        expiresIn: Long,
        idToken: String,
        bravovelToken: String,
        bravovelUrl: String
    ) {
        // Construction throws IllegalStateException if accessToken is empty, and the continuation
        // is then left unresumed.
        val tokenData = LolaTokenData(
            accessToken = accessToken,
            expiresIn = expiresIn,
            idToken = idToken,
            bravovelToken = bravovelToken,
            bravovelUrl = bravovelUrl
        )
        continuation.resume(LolaTokenResult.Success(tokenData))
    }

    override fun onFailure(result: auIdLoginLOLa.Result) {
        // For example, code 10 maps to DeleteData, so the caller gets Error(10, message,
        // DeleteData).
        val handlingType = LolaWrapper.mapErrorToHandlingType(wrapper, result)
        // Resumes with IllegalStateException for code 0 or an unmapped code.
        if (handlingType == null) {
            continuation.resumeWithException(IllegalStateException("Required value was null."))
            return
        }
        continuation.resume(LolaTokenResult.Error(result.code, result.message, handlingType))
    }
}
