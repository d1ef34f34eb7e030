/*
 * Forwards cookie operations to the process-wide WebView CookieManager, obtained once when the
 * wrapper is built. Each call runs inside runCatching, so no exception reaches the caller; a
 * failure is recorded to Crashlytics and then swallowed. Callers therefore cannot tell a failed
 * write from a successful one.
 */
package com.lanretix.pass.launcher.common

import android.webkit.CookieManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class DefaultCookieManagerWrapper: CookieManagerWrapper {

    private val cookieManager = CookieManager.getInstance()

    override fun removeAllCookies() {
        runCatching { cookieManager.removeAllCookies(null) }
            .onFailure {
                Firebase.crashlytics.recordException(it)
            }
    }

    /**
     * Returns null both when no cookie exists for url and when the lookup threw.
     */
    override fun getCookie(url: String): String? =
        runCatching<String?> {
            cookieManager.getCookie(url)
        }
            .onFailure {
                Firebase.crashlytics.recordException(it)
            }.getOrNull()

    override fun setCookie(
        url: String,
        value: String
    ) {
        runCatching { cookieManager.setCookie(url, value) }
            .onFailure {
                Firebase.crashlytics.recordException(it)
            }
    }

    override fun setAcceptCookies(accept: Boolean) {
        runCatching { cookieManager.setAcceptCookie(accept) }
            .onFailure {
                Firebase.crashlytics.recordException(it)
            }
    }

    override fun flush() {
        runCatching { cookieManager.flush() }
            .onFailure {
                Firebase.crashlytics.recordException(it)
            }
    }
}
