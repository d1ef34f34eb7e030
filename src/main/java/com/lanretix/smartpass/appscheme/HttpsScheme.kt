/*
 * Builds a WebView scheme from a URI that passes the http check or whose scheme is exactly https.
 * parse reads the display target and the mini-app flag from the query, drops the browser-routing
 * tb values and keeps the rebuilt URI, while create exposes parse as a factory. Equality and
 * hashing use only that rebuilt uri, so target and miniApp are ignored when comparing.
 */
package com.lanretix.smartpass.appscheme

import android.net.Uri
import com.lanretix.pass.launcher.common.UriSchemeChecker

/**
 * WebViewを表す、アプリスキーム
 *
 * @property uri 対象URI
 * @property target 表示方法
 */
class HttpsScheme(
    val uri: Uri,
    val target: HttpsScheme.Target?,
    val miniApp: Boolean,
) : AppScheme {

    companion object : AppSchemeFactory<AppScheme> {

        private val browserTargets = listOf("external", "chrometab")

        /**
         * URI を解析し, 対応する Scheme を組み立てる.
         */
        fun parse(uri: Uri): HttpsScheme? {
            // Any other scheme gives null, which create passes on as no match.
            if (!UriSchemeChecker.hasScheme(uri, "http") && uri.scheme != "https") {
                return null
            }

            // tb = external ->　外部ブラウザ
            // spia_so = 7 -> 外部ブラウザ
            val target = when {
                // Any tb value equal to external counts, so ?tb=chrometab&tb=external selects
                // Browser, while tb=chrometab alone leaves target null.
                findQueryValue(uri, "tb", "external") == "external" -> Target.Browser
                uri.getQueryParameter("spia_so") == "7" -> Target.Browser
                else -> null
            }
            // tb = external / chrometab をクエリから削除
            val newUri = uri.buildUpon().clearQuery().also { new ->
                uri.queryParameterNames.forEach { name ->
                    uri.getQueryParameters(name).forEach { value ->
                        if (name != "tb" || value !in browserTargets) {
                            // A parameter is kept unless it is named tb with the value external or
                            // chrometab, so ?a=1&tb=chrometab&tb=x becomes ?a=1&tb=x.
                            new.appendQueryParameter(name, value)
                        }
                    }
                }
            }.build()
            // Only the exact value 1 sets the flag.
            val isMiniApp = findQueryValue(uri, "miniapp_view", "1") != null
            return HttpsScheme(newUri, target, isMiniApp)
        }

        private fun findQueryValue(uri: Uri, name: String, vararg values: String): String? {
            return uri.getQueryParameters(name).find { it in values }
        }

        override fun create(uri: Uri): AppScheme? {
            return parse(uri)
        }
    }

    /** WebViewに表示する方法を表現する値 */
    enum class Target {
        WebView,
        ChromeCustomTab,
        Browser
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HttpsScheme
        if (uri != other.uri) return false
        return true
    }

    override fun hashCode(): Int {
        val result = uri.hashCode()
        return result
    }
}
