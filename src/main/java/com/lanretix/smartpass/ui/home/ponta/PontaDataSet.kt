/*
 * Holds the UI state for the Ponta home wallet section, made of display flags, an optional point
 * balance and message, and a wallet inquiry result that defaults to Invalid. It also reads the
 * point bar link from stored preferences.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.wallet.WalletInquiryResult

class PontaDataSet {
    data class PontaUiState(
        val wallet: Wallet = Wallet(),
    ) {

        data class Wallet(
            val isShowShelf: Boolean = false,
            val isAuIdLoggedIn: Boolean = false,
            val isLinkedPonta: Boolean = false,
            val isError: Boolean = false,
            val pontaPoint: Long? = null,
            val message: String? = null,
            val walletResult: WalletInquiryResult = WalletInquiryResult.Invalid,
        )
    }

    companion object {
        /**
         * Returns linkUrl only when both pontaPoint and its nested pontaPointBar exist and each
         * has enable equal to "1". A missing object or any other enable value returns null.
         */
        fun getPontaPointBarValue(appPreferences: AppPreferences): String? {
            val pontaPoint = appPreferences.pontaPoint

            // "1" で有効
            if (pontaPoint == null || pontaPoint.enable != "1") {
                return null
            }

            val pontaPointBar = pontaPoint.pontaPointBar
            if (pontaPointBar == null || pontaPointBar.enable != "1") {
                return null
            }

            return pontaPointBar.linkUrl
        }
    }
}
