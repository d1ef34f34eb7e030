/*
 * Defines the cookie store operations that DefaultAppCookieManager calls to read, write, clear and
 * flush cookies.
 */
package com.lanretix.pass.launcher.common

interface CookieManagerWrapper {
    fun removeAllCookies()
    fun getCookie(domain: String): String?
    fun setCookie(domain: String, cookie: String)
    fun setAcceptCookies(accept: Boolean)
    fun flush()
}
