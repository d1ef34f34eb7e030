package com.lanretix.smartpass.appscheme

/**
 * アプリが起動/実行するアクションの種別
 *
 * Deep Link の Intent を分析した結果がこのインスタンスになる.
 */
sealed interface AppScheme
