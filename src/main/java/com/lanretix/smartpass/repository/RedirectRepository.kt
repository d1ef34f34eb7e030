package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

/**
 * リダイレクト解決リポジトリ。
 */
interface RedirectRepository {
    /**
     * 指定されたURLのリダイレクト先URLを取得する。
     *
     * @param url 対象のURL
     * @return リダイレクト先URL、リダイレクトしない場合は null
     */
    suspend fun resolveRedirect(url: String): ApiResult<String?>
}
