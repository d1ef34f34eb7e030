/*
 * Picks the window for a URL: an explicit Browser or ChromeCustomTab target is returned at once,
 * while a WebView or missing target is settled by openWithBrowser on the URI string.
 */
package com.lanretix.smartpass.url

import browser.OpenWithBrowser
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.HttpsScheme.Target
import javax.inject.Inject

/**
 * 設定スキームから目的のウィンドウを決定するクラス
 *
 * 1. 設定スキームからの解釈を試みる
 * 2. 指定が無い場合または WebView 指定の場合は [openWithBrowser] の判定に従う
 */
class UrlTargetResolver @Inject constructor(
    private val openWithBrowser: OpenWithBrowser,
) {

    fun resolveTarget(httpsScheme: HttpsScheme): Target {
        httpsScheme.target?.let {
            when (it) {
                Target.Browser,
                Target.ChromeCustomTab,
                -> return it

                // WebView is only a hint here, because a URI that openWithBrowser accepts still
                // yields Browser.
                Target.WebView -> Unit
            }
        }

        val uriString = httpsScheme.uri.toString()

        return if (openWithBrowser(uriString)) {
            Target.Browser
        } else {
            Target.WebView
        }
    }
}
