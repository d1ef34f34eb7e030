/*
 * The outcome of a token fetch or refresh: either the token data, or LOLa's code, message and
 * HandlingType.
 */
package com.lanretix.pass.launcher.common

/**
 * トークン取得処理の結果
 */
sealed interface LolaTokenResult {
    data class Success(
        val data: LolaTokenData
    ) : LolaTokenResult

    data class Error(
        val code: Int,
        val message: String,
        val handlingType: HandlingType
    ) : LolaTokenResult
}
