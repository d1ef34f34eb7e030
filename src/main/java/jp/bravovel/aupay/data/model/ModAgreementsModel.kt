/*
 * Result of the agreement update: call status and the server's success flag.
 */
package jp.bravovel.aupay.data.model

data class ModAgreementsModel(
    val magiItem: MagiItem = MagiItem(),
    val resultsSuccess: Boolean = false,
)
