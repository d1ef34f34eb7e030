package com.lanretix.pass.launcher.common

/**
 * Cookie access for authentication state. Every getter returns null when its cookie is not stored,
 * and getAcst falls back from ACST to ACSTTEST.
 */
interface AppCookieManager {
    /**
     * Cookieをすべて消去する.
     */
    fun clearAll()

    /**
     * CCAANCH Cookieの値を取得する.
     *
     * 保存されていない場合は`null`.
     */
    fun getCcaAnchor(): String?

    /**
     * VTKT Cookieの値を取得する.
     *
     * 保存されていない場合は`null`.
     */
    fun getVtkt(): String?

    /**
     * 以下のCookieを失効させる.
     *
     * * VTKT
     * * CCAANCH
     * * ACST
     */
    fun expireAuthCookies()

    /**
     * 以下のCookieを失効させる.
     *
     * * ACSTTEST
     */
    fun expireTestCookies()

    /**
     * 以下のCookie値を優先順位順に取得する.
     *
     * 1. ACST
     * 1. ACSTTEST
     *
     * いずれも保存されていない場合は`null`.
     */
    fun getAcst(): String?

    /**
     * WebViewのキャッシュ（Web Storageのデータ）を消去する.
     *
     * Cookieは消去しないので、ログイン状態はそのまま残る.
     */
    fun clearCache()
}
