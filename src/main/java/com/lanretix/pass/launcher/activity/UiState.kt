/*
 * States of a QR code reading flow: initial, reading, decoding, then a decoded string, a timeout
 * or an error.
 */
package com.lanretix.pass.launcher.activity

sealed interface UiState {

    data object Initial : UiState

    /** 読み取り中 **/
    data object Reading : UiState

    /** デコード処理中 **/
    data object Decoding : UiState

    /** デコード成功 **/
    data class Decoded(val qrCode: String) : UiState

    /** デコードタイムアウト（一定時間読み取れなかった） */
    data object TimeOut : UiState

    /** 処理エラー */
    data object Error : UiState
}
