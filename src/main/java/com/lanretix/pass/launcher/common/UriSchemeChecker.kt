/*
 * Compares a Uri's scheme exactly and case-sensitively, so a missing scheme never matches.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri

object UriSchemeChecker {
    @JvmStatic
    fun hasScheme(uri: Uri, scheme: String): Boolean {
        return uri.scheme == scheme
    }
}
