package com.lanretix.smartpass.appscheme

import android.net.Uri

/**
 * URI を分析し、指定した形式のアプリスキームを作成して返す.
 */
interface AppSchemeParser {
    /**
     * Smartpass 用に定義された URI を分析し、アプリスキームを作成して返す.
     */
    fun parse(uri: Uri): SmartpassAppScheme?

    /**
     * 指定されたアプリスキームの作成に対応した URI を分析し、アプリスキームを作成して返す.
     */
    fun parse(targets: List<AppSchemeFactory<out AppScheme>>, uri: Uri): AppScheme?
}
