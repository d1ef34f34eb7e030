package com.lanretix.pass.launcher.activity

import androidx.arch.core.util.Function

/**
 * タブの画面から URL を開く: MainActivity が該当するタブか WebView のタブで開く.
 * 開いたときは true を返す.
 */
class SearchUrlHandler(
    private val url: String,
    private val gaPageName: String?,
    private val fragment: TabBaseFragment,
) : Function<MainActivity, Any?> {
    override fun apply(activity: MainActivity): Any? {
        if (!fragment.isAdded) {
            return false
        }
        activity.openUrl(false, false, url, gaPageName)
        return true
    }
}
