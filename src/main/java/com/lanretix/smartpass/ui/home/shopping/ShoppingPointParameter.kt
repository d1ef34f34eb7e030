package com.lanretix.smartpass.ui.home.shopping

import com.lanretix.smartpass.wallet.WalletInquiryResult

/** ポイント表示に関するPreviewParameter */
internal data class ShoppingPointParameter(
    val walletInquiryResult: WalletInquiryResult,
    val isNoLogin: Boolean,
) {
    // The point exchange is not held here and always counts as null
    override fun hashCode(): Int = walletInquiryResult.hashCode() * 961 + isNoLogin.hashCode()

    /**
     * The 961 in hashCode is 31×31, the usual data-class step of 31 per field, with the null
     * pointExchange slot adding 0 between the two fields. toString likewise prints that field as
     * null.
     */
    override fun toString(): String =
        "ShoppingPointParameter(walletInquiryResult=$walletInquiryResult, pointExchange=null, isNoLogin=$isNoLogin)"
}
