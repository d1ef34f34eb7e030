/*
 * Implements AppCookieManager on top of CookieManagerWrapper. Reads parse the login domain's
 * cookie header into a key-to-value map. Writes go through edit: a block queues changes on an
 * Editor, and edit then applies them in a fixed order: the accept setting, then the queued
 * cookies, then clear-all, then flush. Auth and test cookies are expired by rewriting them with a
 * past Expires attribute on every listed domain.
 */
package com.lanretix.pass.launcher.common

import android.webkit.WebStorage
import androidx.annotation.VisibleForTesting
import javax.inject.Inject

class DefaultAppCookieManager @Inject constructor(
    private val cookieWrapper: CookieManagerWrapper,
) : AppCookieManager {
    private val loginDomain = Domain("https://portal.example")

    /**
     * Each domain here receives the expiry writes, while reads only ever query loginDomain.
     */
    private val domains = listOf(
        Domain(".portal.example"),
        Domain("connect.portal.example"),
        Domain(".connect.portal.example"),
        Domain(".carrier.example"),
        Domain("connect.carrier.example"),
        Domain(".connect.carrier.example"),
    )
    private val vtktKey = Key("VTKT")
    private val acstKey = Key("ACST")
    private val acstTestKey = Key("ACSTTEST")
    private val ccaAnchorKey = Key("CCAANCH")
    private val smpsDeviceNameKey = Key("smps_devicename")
    private val smpsLineTypeKey = Key("smps_linetype")
    private val smpsAppVersionKey = Key("smps_appversion")

    @Suppress("UNUSED")
    private val allKeys = listOf(
        vtktKey,
        acstKey,
        ccaAnchorKey,
        Key("ATLAGREE"),
        Key("CCAATLT"),
        Key("CCAAUACST"),
        Key("CCAAUATLT"),
        Key("CCAAUTKT"),
        Key("CCAAUTRCT"),
        Key("CCACAUANCH"),
        Key("CCACFAC"),
        Key("CCACFDPADC"),
        Key("CCACFDPAS"),
        Key("CCACFPAOTC"),
        Key("CCACOTID"),
        Key("CCADASI"),
        Key("CCADAST"),
        Key("CCAHALAT"),
        Key("CCAMDST"),
        Key("CCATRCT"),
        Key("DTKT"),
        Key("DVCK"),
        Key("DVOTKT"),
    )

    /**
     * Used as the cookie value, so edit writes for example "VTKT=; Expires=Thu, 01 Jan 1970
     * 00:00:00 GMT": an empty value with an expiry in the past, which the store treats as
     * deletion.
     */
    private val expireSuffix = Value("; Expires=Thu, 01 Jan 1970 00:00:00 GMT")

    @VisibleForTesting
    object AppRepositoryData

    @VisibleForTesting
    object BuildData

    override fun clearAll() = edit {
        clearCookies()
    }

    override fun getCcaAnchor(): String? =
        readCookies(loginDomain.value)[ccaAnchorKey]?.value

    override fun getVtkt(): String? =
        readCookies(loginDomain.value)[vtktKey]?.value

    override fun expireAuthCookies() = edit {
        val expire = expireSuffix
        domains.forEach { item ->
            putCookie(item, vtktKey, expire)
            putCookie(item, ccaAnchorKey, expire)
            putCookie(item, acstKey, expire)
        }
    }

    override fun expireTestCookies() = edit {
        val expire = expireSuffix
        domains.forEach { item ->
            putCookie(item, acstTestKey, expire)
        }
    }

    override fun clearCache() {
        WebStorage.getInstance().deleteAllData()
    }

    override fun getAcst(): String? {
        val cookies = readCookies(loginDomain.value)
        // ACST takes precedence. ACSTTEST is returned only when ACST is missing or empty, because
        // readCookies drops empty values.
        val acst = cookies[acstKey]?.value ?: cookies[acstTestKey]?.value
        return acst
    }

    @VisibleForTesting
    fun edit(
        onEditor: EditorScope.() -> Unit,
    ) {
        val editor = Editor(cookieWrapper)
        onEditor(editor)

        // The setter changes are applied before removeAllCookies runs. Because putCookie resets
        // cleared and clearCookies empties pendingData, only the action that came last in the
        // block takes effect.
        editor.acceptFlag?.let { flag ->
            cookieWrapper.setAcceptCookies(flag)
            editor.acceptFlag = null
        }

        if (editor.pendingData.isNotEmpty()) {
            editor.pendingData.forEach { item ->
                cookieWrapper.setCookie(item.domain.value, "${item.key.value}=${item.value.value}")
            }
            editor.pendingData.clear()
        }

        if (editor.cleared) {
            cookieWrapper.removeAllCookies()
            editor.cleared = false
        }

        // The flush runs on every edit, even when the block queued nothing.
        cookieWrapper.flush()
    }

    @VisibleForTesting
    fun readCookies(domain: String): Map<Key, Value> {
        // For example, "VTKT=abc; ACST=; x" yields only VTKT to abc, because entries with no name,
        // no '=' or an empty value are dropped. The split limit of 2 keeps any '=' inside a value.
        val cookiesString = cookieWrapper.getCookie(domain) ?: return emptyMap()

        val cookies = cookiesString.split("; ").filter { item ->
            val split = item.split("=", limit = 2)
            val name = split[0].trim().ifEmpty { null }
            val value = split.getOrNull(1)?.trim()?.ifEmpty { null }
            name != null && value != null
        }.map { item ->
            val split = item.split("=", limit = 2)
            val name = Key(split[0].trim())
            val value = Value(split[1].trim())
            name to value
        }

        // If a name appears more than once, toMap keeps the last occurrence.
        return cookies.toMap()
    }

    @VisibleForTesting
    class Editor(
        private val wrapper: CookieManagerWrapper,
    ) : EditorScope {
        var cleared = false
        var acceptFlag: Boolean? = null
        val pendingData = ArrayList<PendingData>()

        override fun clearCookies() {
            pendingData.clear()
            cleared = true
        }

        override fun acceptCookies() {
            acceptFlag = true
        }

        override fun putCookie(domain: Domain, key: Key, value: Value) {
            // A put after clearCookies cancels the pending clear-all.
            cleared = false

            // The list keeps at most one entry per domain and key, and the newest value replaces
            // the older one.
            pendingData.removeAll { item ->
                item.domain == domain &&
                        item.key == key
            }
            pendingData.add(
                PendingData(
                    domain = domain,
                    key = key,
                    value = value,
                ),
            )
        }

        data class PendingData(
            val domain: Domain,
            val key: Key,
            val value: Value,
        )
    }

    @JvmInline
    @VisibleForTesting
    value class Domain(val value: String)

    @JvmInline
    @VisibleForTesting
    value class Key(val value: String)

    @JvmInline
    @VisibleForTesting
    value class Value(val value: String)

    interface EditorScope {
        fun clearCookies()
        fun acceptCookies()
        fun putCookie(domain: Domain, key: Key, value: Value)
    }
}
