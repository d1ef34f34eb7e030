/*
 * Helpers that build outgoing request headers, read cookie and expiry data from response headers,
 * edit URL query strings and check installed packages. The header appenders add to the caller's
 * ArrayList in place, so the order of calls sets the header order; the cookie appender reads the
 * cookie held by the core module's cache manager. The expiry helpers parse dates in the pattern
 * "EEE, dd MMM yyyy HH:mm:ss z" into epoch milliseconds and turn any failure into 0 or a given
 * default.
 */
@file:JvmName("ApiUtils")

package jp.obnotia.galaxy.core.api.http.util

import android.content.Context
import android.net.Uri
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.model.Header
import jp.obnotia.galaxy.core.api.http.model.Response

/**
 * Fixed value that becomes the number after "Galaxy/" in the User-Agent.
 */
fun versionCode(): Int = 1

fun ArrayList<Header>.appendUserAgentHeader() {
    val header = Header("User-Agent", createUserAgent())
    this.add(header)
}

/**
 * The language is a two-way choice, where true gives "en" and false gives "ja"; each call appends
 * one more header.
 */
fun ArrayList<Header>.appendAcceptLanguage(isUs: Boolean) {
    if (isUs) {
        this.add(Header("Accept-Language", "en"))
    } else {
        this.add(Header("Accept-Language", "ja"))
    }
}

/**
 * Adds no header when the core module or cache manager is null, when hasCookie() is false, or when
 * the stored cookie is empty.
 */
fun ArrayList<Header>.appendCookie() {
    val hasCookie = Core.module?.cacheManager?.hasCookie() ?: false
    if (hasCookie.not()) {
        return
    }
    val cookie = Core.module?.cacheManager?.cookie ?: ""
    if (cookie.isEmpty()) {
        return
    }
    this.add(Header("Cookie", cookie))
}

/**
 * Parses the text after the first "expires=" in any case; SimpleDateFormat stops at the end of the
 * date, so a trailing "; path=/" is ignored. Without the marker, indexOf gives -1, so parsing
 * starts at offset 7; a string that is too short or a bad date is caught and 0 is returned.
 */
fun String.getCookieExpires(): Long {
    val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
    var result: Long = 0
    var date: Date? = null
    try {
        val expires = this.substring(this.indexOf("expires=", ignoreCase = true) + 8, this.length)
        date = format.parse(expires)
    } catch (e: Exception) {
        // do noting.
    }
    date?.let {
        result = it.time
    }
    return result
}

/**
 * Scans every header named Expires in any case; each one that parses overwrites the result, so the
 * last valid one wins, and 0 means that none parsed.
 */
fun List<Header>.getCookieExpires(): Long {
    var result: Long = 0
    this.filter { it.name.lowercase(Locale.ENGLISH) == "expires" }
        .forEach { header ->
            val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
            var date: Date? = null
            try {
                date = format.parse(header.value)
            } catch (e: Exception) {
                // do noting.
            }
            date?.let {
                result = it.time
            }
        }
    return result
}

/**
 * Returns the value of the last Set-Cookie header, or an empty string when there is none; earlier
 * Set-Cookie values are dropped.
 */
fun List<Header>.getCookie(): String {
    var result = ""
    this.filter { it.name.lowercase(Locale.ENGLISH) == "set-cookie" }
        .forEach { header ->
            result = header.value
        }
    return result
}

/**
 * Builds, for example, "Galaxy/1 (Android; R; M)" plus a fixed suffix, where R is the OS release
 * and M is the device model.
 */
fun createUserAgent(): String {
    val userAgent = "Galaxy/" +
        versionCode() + " " + "(" + "Android; " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")" + " KDDI/2"
    return userAgent
}

fun isInstalled(context: Context, packageName: String): Boolean {
    if (packageName.isEmpty()) {
        return false
    }
    val packageManager = context.packageManager ?: return false
    return try {
        // getApplicationInfo throws when the package is unknown; that and any other exception map
        // to false.
        packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

fun String.addParameter(key: String, value: String): String {
    // appendQueryParameter encodes the pair and keeps the existing query, so
    // "/b?x=1".addParameter("k", "v w") gives "/b?x=1&k=v%20w".
    val builtUri = Uri.parse(this).buildUpon().appendQueryParameter(key, value).build()
    builtUri?.let {
        return it.toString()
    }
    return this
}

fun String.addParameters(parameters: MutableMap<String, String>): String {
    var builder = Uri.parse(this).buildUpon()
    // Pairs are appended in the map's iteration order, and keys already in the URL are not
    // replaced, so a key can appear twice.
    for ((key, value) in parameters) {
        builder = builder.appendQueryParameter(key, value)
    }
    val builtUri = builder.build()
    builtUri?.let {
        return it.toString()
    }
    return this
}

fun String.removeParameter(key: String): String {
    val uri = Uri.parse(this)
    val parameterSet: Set<String> = uri.queryParameterNames
    var builder = uri.buildUpon().clearQuery()
    // The query is rebuilt from scratch without key, and getQueryParameter keeps only the first
    // value, so removing b from "?a=1&a=2&b=3" leaves "?a=1".
    parameterSet.filter { it != key }
        .forEach { parameter -> builder = builder.appendQueryParameter(parameter, uri.getQueryParameter(parameter)) }
    val builtUri = builder.build()
    builtUri?.let {
        return it.toString()
    }
    return this
}

fun String.toExpiresDate(defaultValue: Long): Long {
    val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)

    // The string must start with a date in the pattern above; any parse failure falls through to
    // defaultValue.
    try {
        val date = format.parse(this)
        return date.time
    } catch (e: Exception) {
        // do noting.
    }
    return defaultValue
}

// Uses the value of the first Expires header; names match case-insensitively.
fun Response.expires(): Long {
    // Stops at the first match even when its date fails to parse, returning 0 in that case instead
    // of trying later Expires headers.
    for (header in this.headers) {
        if (header.name.equals("expires", ignoreCase = true)) {
            return header.value.toExpiresDate(0)
        }
    }
    return 0
}
