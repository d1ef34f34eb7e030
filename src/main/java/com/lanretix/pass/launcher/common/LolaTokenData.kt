/*
 * Holds the tokens from a successful LOLa token call; an empty accessToken makes construction
 * throw IllegalStateException.
 */
package com.lanretix.pass.launcher.common

/**
 * 認証情報
 * 成功時はこれを返す
 */
data class LolaTokenData(
    val accessToken: String,
    val expiresIn: Long,
    val idToken: String,
    val bravovelToken: String,
    val bravovelUrl: String
) {
    init {
        check(accessToken.isNotEmpty())
    }
}
