package com.lanretix.pass.launcher.activity

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * Kind 0 (the Ponta card dialog closed):
 *   Read the wallet again.
 *
 * Other kinds:
 *   Open the URL stored under "showWebView" in the result bundle.
 */

class TabOsusumeResultListener(
    val fragment: TabOsusumeFragment,
    val kind: Int
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            // The Ponta card dialog closed: its barcode or points may have changed, so the wallet
            // is read again.
            0 -> fragment.viewModel.updateWallet(false)
            else -> {
                // A missing "showWebView" key does nothing.
                result.getString("showWebView")?.let { url ->
                    fragment.openUrl(url, gaPageName = "\u30db\u30fc\u30e0")
                }
            }
        }
    }
}
