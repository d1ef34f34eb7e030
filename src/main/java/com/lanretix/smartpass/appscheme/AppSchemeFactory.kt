package com.lanretix.smartpass.appscheme

import android.net.Uri

/**
 * アプリスキームを作成するファクトリ
 *
 * @param T アプリスキームの型
 *
 * @see AppScheme
 */
interface AppSchemeFactory<T : AppScheme> {
    /**
     * URI を分析し, スキームを作成して返す.
     *
     * アプリスキームではなかった場合は、 null を返す.
     */
    fun create(uri: Uri): T?
}
