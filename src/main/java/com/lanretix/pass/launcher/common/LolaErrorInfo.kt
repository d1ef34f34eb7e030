package com.lanretix.pass.launcher.common

/**
 * 認証エラー時の情報 (Sealed Interface)
 */
sealed interface LolaErrorInfo {
    /**
     * エラー発生
     * @param code エラーコード
     * @param message エラーメッセージ
     * @param canRetry リトライ可能かどうか
     */
    data class Error(
        val code: Int,
        val message: String?,
        val canRetry: Boolean
    ) : LolaErrorInfo

    /**
     * キャンセル
     */
    data object Cancel : LolaErrorInfo
}
