/*
 * Rewrites https links on two exact hosts into smps-app URIs and strips the open_in_webview query
 * parameter. QueryBuilder takes a snapshot of a Uri's query as encoded name/value pairs.
 * removeOpenInWebviewParam edits that list and rebuilds the query from it.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri

class UrlUtility {
    class QueryBuilder(val uri: Uri) {

        companion object

        /**
         * Holds one pair per distinct parameter name; for a repeated name, getQueryParameter
         * supplies only its first value.
         */
        val entries = mutableListOf<Pair<String, String?>>()

        init {
            uri.queryParameterNames.forEach { key: String ->
                val it = Pair(key, uri.getQueryParameter(key))
                val newKey = Uri.encode(it.first)
                // Pairs whose encoded name is empty are dropped.
                it.takeIf { !newKey.isNullOrEmpty() }
                    ?.let { Pair(newKey, Uri.encode(it.second)) }
                    ?.let { entries.add(it) }
            }
        }
    }

    companion object {
        fun toSmpsAppUri(uri: Uri): Uri {
            return if (isPassAppLink(uri)) {
                Uri.Builder()
                    .scheme("smps-app")
                    .encodedAuthority(uri.encodedPath?.drop(1))
                    .encodedQuery(uri.encodedQuery)
                    .build()
            } else uri
        }

        fun toSmpsAppUrl(url: String): Uri {
            return Uri.parse(url).run {
                // Unlike toSmpsAppUri, this also rewrites redirect.example links.
                if (isPassAppLink(this) || isHdfmLink(this)) {
                    Uri.Builder()
                        .scheme("smps-app")
                        .encodedAuthority(encodedPath?.drop(1))
                        .encodedQuery(encodedQuery)
                        .build()
                } else this
            }
        }

        fun isPassAppLink(uri: Uri) =
            UriSchemeChecker.hasScheme(uri, "https")
                    && uri.host == "entry.example"

        fun isHdfmLink(uri: Uri) =
            UriSchemeChecker.hasScheme(uri, "https")
                    && uri.host == "redirect.example"

        fun removeOpenInWebviewParam(uri: Uri): String = QueryBuilder(uri).run {
            entries.removeAll { queryParam -> queryParam.first == Uri.encode("open_in_webview") }
            // The query is rebuilt from the remaining pairs, and a null or empty value leaves a
            // bare name.
            uri.buildUpon().encodedQuery(
                entries.joinToString("&") { queryParam: Pair<String, String?> ->
                    queryParam.first + queryParam.second.takeIf { !it.isNullOrEmpty() }?.let { "=$it" }
                        .orEmpty()
                }
            ).build().toString()
        }
    }
}
