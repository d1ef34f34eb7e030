package com.lanretix.pass.launcher.common

import android.net.Uri
import com.lanretix.android.lola.auIdLoginLOLa
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class RequestAuthenticationCallback(
    val continuation: CancellableContinuation<LolaAuthenticationResult>,
    val wrapper: LolaWrapper
) : auIdLoginLOLa.OidcCallback {

    /**
     * The Uri is not passed on; Success carries no data.
     */
    override fun onSuccess(uri: Uri) {
        // lola でログイン成功した後にこのコールバックがコールされる
        continuation.resume(LolaAuthenticationResult.Success)
    }

    override fun onFailure(result: auIdLoginLOLa.Result) {
        val handlingType = LolaWrapper.mapErrorToHandlingType(wrapper, result)
        // Throws IllegalStateException for code 0 or an unmapped code, before resuming.
        checkNotNull(handlingType)
        continuation.resume(LolaAuthenticationResult.Error(result.code, result.message, handlingType))
    }
}
