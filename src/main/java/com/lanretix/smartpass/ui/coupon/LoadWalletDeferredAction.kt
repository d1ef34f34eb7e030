package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.wallet.WalletInquiryResult

internal class LoadWalletDeferredAction(private val viewModel: TabCouponDetailViewModel) {
    suspend operator fun invoke(): WalletInquiryResult {
        // Without a CCA anchor no inquiry is made and NotLogin is returned directly.
        return if (viewModel.cookieManager.getCcaAnchor() == null) {
            WalletInquiryResult.NotLogin
        } else {
            viewModel.walletManager.getWalletInquiry("")
        }
    }
}
