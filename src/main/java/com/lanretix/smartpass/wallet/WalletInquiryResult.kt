/*
 * A closed set of wallet inquiry outcomes. WalletCache.save handles every case, but
 * WalletCacheData.toInquiryResult only returns Legal, CannotUsePoint or Success.
 */
package com.lanretix.smartpass.wallet

sealed interface WalletInquiryResult {

    data object Legal : WalletInquiryResult

    data object CannotUsePoint : WalletInquiryResult

    data object NotLogin : WalletInquiryResult

    data object Invalid : WalletInquiryResult

    data class Success(
        val totalPoint: Long,
        val auIdPoint: Long,
        val pontaPoint: Long,
        val auMarketPoint: Long,
        val pontaLink: Boolean,
    ) : WalletInquiryResult
}
