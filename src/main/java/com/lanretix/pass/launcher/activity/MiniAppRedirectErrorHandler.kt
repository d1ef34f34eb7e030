package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.dialog.MiniappDialogFragment
import com.lanretix.smartpass.api.SmartpassApiException

/**
 * ミニアプリのリダイレクト先が取れなかったとき: エラーダイアログを出す.
 *
 * Case 3 of the compiler-made EventHandler, which also carries the video, QR, search and home
 * callbacks; it stands alone here so that TabBaseFragment needs none of those parts.
 */
class MiniAppRedirectErrorHandler(
    private val fragment: TabBaseFragment,
) : (SmartpassApiException) -> Unit {
    override fun invoke(error: SmartpassApiException) {
        MiniappDialogFragment.newErrorInstance(MiniappDialogFragment.Type.MINIAPP_REDIRECT_ERROR, error)
            .show(fragment.parentFragmentManager, null)
    }
}
