/*
 * Sets the wallet inquiry to NotLogin when getVtkt returns null, otherwise queries the wallet,
 * then updates the Ponta Pass boost in either case.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.wallet.WalletInquiryResult

internal suspend fun TabOsusumeViewModel.updateWalletJob(
    shouldFetch: Boolean
) {
    walletInquiryResult.value = if (appCookieManager.getVtkt() == null) {
        WalletInquiryResult.NotLogin
    } else {
        walletManager.getWalletInquiry("ポイント")
    }
    updatePontaPassBoost(shouldFetch = shouldFetch)
}
