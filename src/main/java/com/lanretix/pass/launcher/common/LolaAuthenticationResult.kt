/*
 * The outcome of a LOLa sign-in request. Success carries no data; Error keeps LOLa's code and
 * message plus the HandlingType they map to.
 */
package com.lanretix.pass.launcher.common

// --------------------------------------------------
// 成功などを表現するためのデータクラス
// --------------------------------------------------

/**
 * 認証処理の結果 (Sealed Interface)
 */
sealed interface LolaAuthenticationResult {
    data object Success : LolaAuthenticationResult
    data class Error(
        val code: Int,
        val message: String,
        val handlingType: HandlingType
    ) : LolaAuthenticationResult
}
