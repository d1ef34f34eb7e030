/*
 * A serializable snapshot of a wallet inquiry, stamped with its save time, which toInquiryResult
 * turns back into a WalletInquiryResult.
 */
package com.lanretix.smartpass.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without SerialName follow the property names, so renaming cannotUsePoint or the useable
 * fields changes the stored keys.
 */
@Serializable
data class WalletCacheData(
    @SerialName("getTime") val time: Long,
    @SerialName("isLegal") val isLegal: Boolean = false,
    val cannotUsePoint: Boolean = false,
    val useableCmnPoint: Long = 0L,
    val useableAuIdPoint: Long = 0L,
    val useableLtdPoint01: Long = 0L,
    @SerialName("isPontaLink") val isPontaLink: Boolean = false,
) {

    fun toInquiryResult(): WalletInquiryResult {
        // Legal is checked first, so it wins when both flags are set.
        if (isLegal) return WalletInquiryResult.Legal
        if (cannotUsePoint) return WalletInquiryResult.CannotUsePoint

        // 合計ポイントの上限
        val totalPoint = (useableAuIdPoint + useableLtdPoint01)
            .coerceAtMost(999999999999999L)

        return WalletInquiryResult.Success(
            totalPoint = totalPoint,
            auIdPoint = useableCmnPoint,
            pontaPoint = useableAuIdPoint,
            auMarketPoint = useableLtdPoint01,
            pontaLink = isPontaLink,
        )
    }
}
