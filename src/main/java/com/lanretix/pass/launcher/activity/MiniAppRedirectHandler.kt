/*
 * Callback for a fetched mini-app redirect: it holds the original URL and the open options, and on
 * invocation forwards them to the tab fragment's openUrl.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.MiniAppRedirect

/**
 * ミニアプリのリダイレクト先が取れたとき: その URL (なければ元の URL) をミニアプリとして開く.
 */
class MiniAppRedirectHandler(
    private val url: String,
    private val fragment: TabBaseFragment,
    private val allowInternalBrowser: Boolean,
    private val gaPageName: String?,
    private val isFromPush: Boolean,
    private val forcePassMode: Boolean,
    private val showLoginButton: Boolean,
) : (MiniAppRedirect) -> Unit {
    override fun invoke(miniAppRedirect: MiniAppRedirect) {
        // A null redirectUrl falls back to the URL given at construction; redirectMode and
        // isMiniapp are fixed here.
        fragment.openUrl(
            miniAppRedirect.redirectUrl ?: url,
            allowInternalBrowser = allowInternalBrowser,
            gaPageName = gaPageName,
            isFromPush = isFromPush,
            forcePassMode = forcePassMode,
            redirectMode = 1,
            isMiniapp = true,
            showLoginButton = showLoginButton,
        )
    }
}
