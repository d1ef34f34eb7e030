/*
 * Picks one of four callbacks by mode and casts p1 to the type that mode needs: query pair
 * formatting, open_in_webview matching, cookie clearing, or lenient Json configuration.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri
import kotlinx.serialization.json.JsonBuilder

// The mode selects the action: query formatting, query filtering, cookie clearing or Json setup.
class QueryAction(private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 ->  (p1 as Pair<String?, String?>).run {
            UrlUtility.QueryBuilder.run {
                // For example, ("a","1") yields a=1, while an empty or null value yields just a.
                first + second.takeIf { !it.isNullOrEmpty() }?.let { "=$second" }.orEmpty()
            }
        }
        1 -> (p1 as Pair<*, *>).let { queryParam: Pair<*, *> -> UrlUtility.QueryBuilder.run { queryParam.first == Uri.encode("open_in_webview") } }
        2 -> (p1 as DefaultAppCookieManager.EditorScope).clearCookies()
        else -> (p1 as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }
}
