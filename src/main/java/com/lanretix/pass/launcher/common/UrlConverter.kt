/*
 * Pairs target URLs with the query parameters to apply to them.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri

class UrlConverter(
    val targetUrlList: List<String> = listOf(),
    val params: Map<String, String> = mapOf()
) {
    companion object {
        fun buildUrl(uri: Uri): String {
            // The query and fragment are dropped, and a missing part is rendered as the text null.
            return "${uri.scheme}://${uri.host}${uri.path}"
        }
    }
}
