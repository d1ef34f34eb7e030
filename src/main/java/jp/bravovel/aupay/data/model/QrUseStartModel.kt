/*
 * QR use start result: call status and the server's success flag.
 */
package jp.bravovel.aupay.data.model

data class QrUseStartModel(
    val magiItem: MagiItem = MagiItem(),
    val resultsSuccess: Boolean = false,
)
