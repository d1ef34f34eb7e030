/*
 * Describes a JSON wallet response decoded with kotlinx.serialization. The outer object holds an
 * optional PointInfo, which pairs a result code with an optional ProcessResult of point balances.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WalletInquiryResponse(
    @SerialName("pointif") val pointInfo: PointInfo?
) {
    @Serializable
    internal data class PointInfo(
        @SerialName("resultCd") val resultCode: String?,
        val processResult: ProcessResult?
    )

    @Serializable
    internal data class ProcessResult(
        @SerialName("useablePontaPoint")
        val usablePontaPoint: Long,
        @SerialName("useableWowPoint")
        val usableWowPoint: Long,
        @SerialName("useableAuIdPoint")
        val usableAuIdPoint: Long,
        @SerialName("useablePointWowTotal")
        val usablePointWowTotal: Long,
        @SerialName("pointUseable")
        val pointUsable: Int,
        val pontaLink: Int
    )
}
