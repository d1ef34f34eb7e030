package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.wallet.WalletInquiryResult

internal class LoadWalletDeferredAction(private val viewModel: TabCouponDetailViewModel) {
    suspend operator fun invoke(): WalletInquiryResult {
        // Without a login token no inquiry is made and NotLogin is returned directly.
        return if (viewModel.cookieManager.getLoginToken() == null) {
            WalletInquiryResult.NotLogin
        } else {
            viewModel.walletManager.inquire("")
        }
    }
}
