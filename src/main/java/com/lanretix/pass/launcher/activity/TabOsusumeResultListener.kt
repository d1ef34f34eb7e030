package com.lanretix.pass.launcher.activity

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.lanretix.smartpass.wallet.WalletInquiryResult

/**
 * Kind 0:
 *   Read viewModel.walletManager.walletInquiryResult and set it to
 *   viewModel.walletInquiryResult if it is a success.
 *
 * Other kinds:
 *   Open the URL stored under "showWebView" in the result bundle.
 */

class TabOsusumeResultListener(
    val fragment: TabOsusumeFragment,
    val kind: Int
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle?) {
        when (kind) {
            0 -> {
                // The result bundle is ignored, and the value is read from walletManager instead.
                // A non-success result leaves the previous value unchanged.
                val inquiryResult = fragment.viewModel.walletManager.walletInquiryResult
                if (inquiryResult is WalletInquiryResult.Success) {
                    fragment.viewModel.walletInquiryResult.value = inquiryResult
                }
            }
            else -> {
                // A null bundle or a missing "showWebView" key does nothing.
                result?.let { bundle ->
                    bundle.getString("showWebView")?.let { url ->
                        fragment.openUrl(url, screenName = "\u30db\u30fc\u30e0")
                    }
                }
            }
        }
    }
}
