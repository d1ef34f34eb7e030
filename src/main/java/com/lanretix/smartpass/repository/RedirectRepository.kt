package com.lanretix.smartpass.repository

/**
 * リダイレクト解決リポジトリ。
 */
interface RedirectRepository {
    /**
     * 指定されたURLのリダイレクト先URLを取得する。
     *
     * @param url 対象のURL
     * @return リダイレクト先URL、取得できない場合は null
     */
    suspend fun resolveRedirect(url: String): String?
}
