/*
 * Wraps a URI that passes the scheme check for control-auoneidsetting. The companion object serves
 * as its factory. Equality and hashing depend only on uri, so instances built from equal URIs
 * match as keys.
 */
package com.lanretix.smartpass.appscheme

import android.net.Uri
import com.lanretix.pass.launcher.common.UriSchemeChecker

/**
 * au ID設定画面を表す、アプリスキーム
 */
class BravoVelEasyLoginScheme(
    val uri: Uri
) : AppScheme {
    companion object : AppSchemeFactory<AppScheme> {
        override fun create(uri: Uri): AppScheme? {
            return if (UriSchemeChecker.hasScheme(uri, "control-auoneidsetting")) {
                BravoVelEasyLoginScheme(uri)
            } else {
                // A null result lets a parser move on to the next factory.
                null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BravoVelEasyLoginScheme
        if (uri != other.uri) return false
        return true
    }

    override fun hashCode(): Int {
        val result = uri.hashCode()
        return result
    }
}
