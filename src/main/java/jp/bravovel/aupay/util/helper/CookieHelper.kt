/*
 * Reads, blanks and clears WebView cookies through the shared CookieManager, flushing it each time
 * it is fetched.
 */
package jp.bravovel.aupay.util.helper

import android.webkit.CookieManager
import timber.log.Timber

object CookieHelper {
    private var cookieManagerInstance: CookieManager? = null

    /**
     * Blanks the value rather than deleting the cookie; nothing happens when url or key is null or
     * empty.
     */
    fun remove(url: String?, key: String?) {
        if (!url.isNullOrEmpty() && !key.isNullOrEmpty()) {
            getCookieManager()?.setCookie(url, "$key=")
        }
    }

    private fun getCookieManager(): CookieManager? {
        cookieManagerInstance = CookieManager.getInstance()?.apply {
            flush()
        }
        return cookieManagerInstance
    }

    fun getValue(url: String?, key: String?): String {
        if (url.isNullOrEmpty() || key.isNullOrEmpty()) {
            return ""
        }

        val str = getCookieManager()?.getCookie(url).orEmpty()
        Timber.d("getValue:length=${str.length}")

        if (str.isEmpty()) {
            return ""
        }

        str.split(";")
            .dropLastWhile { it.isEmpty() }
            .forEach {
                // "k=" leaves one part and "t=a=b" leaves three, so both are skipped; the first
                // pair whose key matches wins.
                it.trim { c -> c <= ' ' }.split("=").dropLastWhile { s -> s.isEmpty() }.run {
                    if (count() == 2 && this[0] == key) {
                        return this[1]
                    }
                }
            }

        return ""
    }

    fun removeAllCookie() {
        getCookieManager()?.let { cookieManager ->
            cookieManager.removeAllCookies { removeAllCookies ->
                Timber.d("removeAllCookies::onReceiveValue $removeAllCookies")
                // Session cookies are removed only after the full removal reports back.
                cookieManager.removeSessionCookies {
                    Timber.d("removeSessionCookies::onReceiveValue $it")
                }
            }
        }
    }
}
