/*
 * Accepts a possibly null cancellation cause and does nothing with it.
 */
package com.lanretix.pass.launcher.common

internal object RefreshAuthTokenCancelHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // キャンセル時は何もしない
    }
}
