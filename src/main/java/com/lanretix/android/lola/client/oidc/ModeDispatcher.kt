package com.lanretix.android.lola.client.oidc

/**
 * Static helpers that callers in several parts name through this class.
 */
object ModeDispatcher {

    /**
     * Appends [first] and then [second] to [builder] and returns the builder's whole text, e.g.
     * the LOLa user agent ends with the package name and " )".
     */
    @JvmStatic
    fun concat(builder: StringBuilder, first: String?, second: String?): String =
        builder.append(first).append(second).toString()
}
