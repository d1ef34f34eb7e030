/*
 * Immutable wallet point inquiry model; pointInfo, resultCode and processResult are nullable, so
 * readers null-check each layer before reaching the point totals.
 */
package com.lanretix.smartpass.core.model

data class WalletInquiry(
    val pointInfo: PointInfo?
) {
    data class PointInfo(
        val resultCode: String?,
        val processResult: ProcessResult?
    )

    data class ProcessResult(
        val usablePontaPoint: Long,
        val usableWowPoint: Long,
        val usableAuIdPoint: Long,
        val usableTotalPoint: Long,
        val canUsePoint: Boolean,
        val isPontaLink: Boolean
    )
}
